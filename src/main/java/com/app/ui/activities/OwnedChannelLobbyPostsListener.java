/*
 * Opens the owner's view of the channel's posts from the lobby.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the owner's view of the channel's posts.
 */
final class OwnedChannelLobbyPostsListener implements View.OnClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyPostsListener(OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ViewOwnedChannelActivity.class);
        // The lobby's channel uri is passed under "bbm_channel_uri" so the posts screen knows
        // which channel to show.
        intent.putExtra("bbm_channel_uri", this.activity.getChannelUri());
        this.activity.startActivity(intent);
    }
}
