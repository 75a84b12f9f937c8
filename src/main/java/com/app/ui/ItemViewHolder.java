/*
 * Caches a drop-down row's label and selection image in the row's tag.
 */
package com.app.ui;

import android.widget.ImageView;

final class ItemViewHolder {
    final HeadSpinnerAdapter owner;
    InlineImageTextView labelView;
    ImageView imageView;

    ItemViewHolder(HeadSpinnerAdapter hsa) {
        super();
        owner = hsa;
    }
}
