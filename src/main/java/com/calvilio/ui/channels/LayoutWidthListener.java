/*
 * A one-shot layout listener that reports a view's laid-out width to the details fragment for
 * sizing the sticker grid.
 */
package com.calvilio.ui.channels;

import android.view.View;

final class LayoutWidthListener implements View.OnLayoutChangeListener {

    final StickerPackDetailsFragment fragment;
    final View view;

    LayoutWidthListener(StickerPackDetailsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right,
                                     int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The width is right minus left of the new bounds. For example, a view laid out from 0 to
        // 1080 passes 1080.
        StickerPackDetailsFragment.updateGridDimensions(fragment, right - left);
        // Only do this once, in case it's called again / changed
        view.removeOnLayoutChangeListener(this);
    }
}
