/*
 * Logs each click on the lobby's action bar as a gesture, then hands it to
 * ChannelLobbyBase.onLobbyClick.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class ActionBarClickListener implements View.OnClickListener {
    final ChannelLobbyBase lobby;

    ActionBarClickListener(ChannelLobbyBase lobby)
    {
        super();
        this.lobby = lobby;
    }

    @Override
    public final void onClick(View view)
    {
        AppLogger.logGestureEvent("ActionBar Clicked",ChannelLobbyBase.class);
        lobby.onLobbyClick();
    }
}
