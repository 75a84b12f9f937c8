/*
 * Handles a tap on the full-size sticker image. It logs the gesture and, like the close button,
 * calls closeStickerDetail, so tapping the image also closes the detail.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;

final class FullImageClickListener implements View.OnClickListener {
    final StickerPackDetailsFragment fragment;

    FullImageClickListener(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("Full Image Button clicked", StickerPackDetailsFragment.class);
        StickerPackDetailsFragment.closeStickerDetail(fragment);
    }
}
