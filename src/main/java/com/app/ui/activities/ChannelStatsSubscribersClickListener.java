/*
 * Click listener that opens ChannelSubscribersActivity for the current channel, passing its URI
 * under the bbm_channel_uri extra and starting it from the stats activity.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

final class ChannelStatsSubscribersClickListener implements android.view.View.OnClickListener {

    final ChannelStatsActivity activity;

    ChannelStatsSubscribersClickListener(ChannelStatsActivity channelstatsactivity) {
        activity = channelstatsactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ChannelSubscribersActivity.class);
        intent.putExtra("bbm_channel_uri", activity.getChannelUri());
        activity.startActivity(intent);
    }
}
