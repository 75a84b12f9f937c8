/*
 * Opens the channel's statistics from the owner's lobby.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the channel's statistics.
 */
final class OwnedChannelLobbyStatsListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyStatsListener(OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ChannelStatsActivity.class);
        // The lobby's channel uri is passed under "bbm_channel_uri" so the statistics screen knows
        // which channel to show.
        intent.putExtra("bbm_channel_uri", this.activity.getChannelUri());
        this.activity.startActivity(intent);
    }
}
