/*
 * Caches the closed spinner view's child views in the row's tag so that getView can skip repeated
 * lookups.
 */
package com.app.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class HeadViewHolder {
    final HeadSpinnerAdapter owner;
    TextView labelView;
    ImageView markView;
    InlineImageTextView valueView;

    HeadViewHolder(HeadSpinnerAdapter hsa) {
        super();
        owner = hsa;
    }
}
