/*
 * Handles a tap on the artist web site button. It logs the gesture against the details fragment's
 * class, then passes the stored URL to the fragment's static openWebsite helper.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;

final class ArtistWebClickListener implements View.OnClickListener {

    final StickerPackDetailsFragment fragment;
    final String url;

    ArtistWebClickListener(StickerPackDetailsFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("Artist Web Site button clicked", StickerPackDetailsFragment.class);
        StickerPackDetailsFragment.openWebsite(fragment, url);
    }
}
