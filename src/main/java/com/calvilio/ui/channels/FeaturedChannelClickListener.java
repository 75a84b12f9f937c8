package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ChannelUtils;

/**
 * Opens a featured channel: its preview, or the channel itself once joined or owned.
 */
final class FeaturedChannelClickListener implements View.OnClickListener {

    final DiscoverChannelsFragment owner;
    final String channelUri;

    FeaturedChannelClickListener(DiscoverChannelsFragment owner, String channelUri) {
        this.owner = owner;
        this.channelUri = channelUri;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("FeaturedChannel Clicked", DiscoverChannelsFragment.class);
        ChannelUtils.openChannel(owner.context, channelUri);
    }
}
