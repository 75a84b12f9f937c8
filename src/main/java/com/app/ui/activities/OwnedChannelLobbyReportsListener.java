/*
 * Opens the channel's reports screen from the owner's lobby.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the reports on the channel's posts and comments.
 */
final class OwnedChannelLobbyReportsListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyReportsListener(OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ChannelReportsActivity.class);
        // The lobby's channel uri is passed under "bbm_channel_uri" so the reports screen knows
        // which channel's reports to show.
        intent.putExtra("bbm_channel_uri", this.activity.getChannelUri());
        this.activity.startActivity(intent);
    }
}
