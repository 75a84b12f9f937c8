package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Footer of the lobby menu: closes the menu and asks whether to leave the group.
 */
final class LeaveGroupItemClickListener implements View.OnClickListener {
	final GroupLobbyActivity activity;

	LeaveGroupItemClickListener(GroupLobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppLogger.logGestureEvent("SlideMenu Footer item Clicked", GroupLobbyActivity.class);
		activity.closeMenu();
		GroupLobbyActivity.showGroupDialog(activity);
	}
}
