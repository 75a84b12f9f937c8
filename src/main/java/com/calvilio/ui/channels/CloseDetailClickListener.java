/*
 * Handles the close button of the sticker detail view. It logs the gesture, then calls the
 * fragment's static closeStickerDetail helper with the owning fragment.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;

final class CloseDetailClickListener implements View.OnClickListener {

    final StickerPackDetailsFragment fragment;

    CloseDetailClickListener(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("Close Sticker Detail Button clicked", StickerPackDetailsFragment.class);
        StickerPackDetailsFragment.closeStickerDetail(fragment);
    }
}
