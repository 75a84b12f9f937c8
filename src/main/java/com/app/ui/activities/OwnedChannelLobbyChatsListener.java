/*
 * Opens the channel's chat list from the owner's lobby.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of the channel's chats.
 */
final class OwnedChannelLobbyChatsListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyChatsListener(OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ChannelChatListActivity.class);
        // The lobby's channel uri is passed under "bbm_channel_uri" so the chat list knows which
        // channel to show.
        intent.putExtra("bbm_channel_uri", this.activity.getChannelUri());
        this.activity.startActivity(intent);
    }
}
