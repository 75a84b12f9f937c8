/*
 * Pairs a drawable resource id with the click listener that runs when that image is tapped in the
 * attachments grid.
 */
package com.app.ui.views;

import android.view.View;

public final class QuickActionItem {
    final int imageResId;
    final View.OnClickListener clickListener;

    public QuickActionItem(int imageResId, View.OnClickListener onClickListener) {
        this.imageResId = imageResId;
        clickListener = onClickListener;
    }
}
