package com.app.ui.activities;

import android.view.View;

/**
 * The bottom item of the lobby menu deletes the channel.
 */
final class OwnedChannelLobbyBottomClickListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyBottomClickListener(OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OwnedChannelLobbyActivity.deleteChannel(this.activity);
    }
}
