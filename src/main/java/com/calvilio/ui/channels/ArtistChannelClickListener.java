/*
 * Handles a tap on the artist channel button of the sticker pack details screen. It logs the
 * gesture, builds a channel URI from the stored channel string, and opens that URI from the
 * fragment's activity.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ChannelUtils;

final class ArtistChannelClickListener implements View.OnClickListener {

    final StickerPackDetailsFragment fragment;
    final String channel;

    ArtistChannelClickListener(StickerPackDetailsFragment fragment, String channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("Artist Channel button clicked", StickerPackDetailsFragment.class);
        ChannelUtils.openChannel(fragment.getActivity(), ChannelUtils.buildChannelUri(channel));
    }
}
