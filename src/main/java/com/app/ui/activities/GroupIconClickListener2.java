package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Tapping the group icon in the lobby opens the group's profile.
 */
final class GroupIconClickListener2 implements View.OnClickListener {

	final GroupLobbyActivity activity;

	GroupIconClickListener2(GroupLobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AppLogger.logGestureEvent("groupIcon Clicked", GroupLobbyActivity.class);
		activity.openGroupProfile();
	}
}
