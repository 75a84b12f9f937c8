/*
 * Base for a lobby screen's action bar: it builds a LobbyChannelActionBar, starts its refresher at
 * once and routes taps on the custom view to ActionBarClickListener. Subclasses supply
 * onLobbyClick and may react to name changes through onNameChanged.
 */
package com.app.ui;

import android.app.ActionBar;
import android.content.Context;

import com.app.Alaska;
import com.calvilio.request.UserProfileManager;

public abstract class ChannelLobbyBase extends ActionBarHolderBase {
	final UserProfileManager repository;
    final String channelName;

	protected abstract void onLobbyClick();

	protected void onNameChanged(String name) {
	}
	
	private final ChannelActionBar lobby;
	
	public ChannelLobbyBase(Context context, ActionBar actionBar, String channelId, String defaultChannelName) {
        this.channelName = defaultChannelName;
		this.repository = Alaska.getUserProfileManager();
		this.lobby = new LobbyChannelActionBar(this, context, actionBar, channelId, context);
		// channelName and repository are assigned before this line because refreshes read both
		// through the lobby bar.
		this.lobby.updater.start();
		
		actionBar.getCustomView().setOnClickListener(new ActionBarClickListener(this));
	}
}
