/*
 * Tapping the conversation screen's root view hides the keyboard and clears focus from the view
 * that holds it.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupConversationRootClickListener implements View.OnClickListener {

	final GroupConversationActivity activity;
	
	GroupConversationRootClickListener(GroupConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// LOG
		AppLogger.logGestureEvent("mOnRootClickListener Clicked", GroupConversationActivity.class);		
		activity.hideKeyboard();
		// Remove focus
		if (activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null) {
			activity.getWindow().getCurrentFocus().clearFocus();
		}
	}

}
