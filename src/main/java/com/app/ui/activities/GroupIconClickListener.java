/*
 * When the group icon in the list screen's bar is tapped, logs the gesture and then opens the
 * group's profile.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupIconClickListener implements View.OnClickListener {

    final GroupChatListActivity activity;
    
	GroupIconClickListener(GroupChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// LOG
		AppLogger.logGestureEvent("mBarGroupIcon Clicked", GroupChatListActivity.class);
		
		activity.openGroupProfile();
	}
}
