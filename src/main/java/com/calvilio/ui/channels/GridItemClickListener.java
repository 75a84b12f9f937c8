/*
 * Handles a tap on one item in the sticker grid. Each instance keeps the packId it was built with
 * and passes it to displayStickerDetail after logging the gesture.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;

final class GridItemClickListener implements View.OnClickListener {
    final StickerPackDetailsFragment fragment;
    final String packId;

    GridItemClickListener(StickerPackDetailsFragment fragment, String packId) {
        this.fragment = fragment;
        this.packId = packId;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("Grid item clicked", StickerPackDetailsFragment.class);
        StickerPackDetailsFragment.displayStickerDetail(fragment, packId);
    }
}
