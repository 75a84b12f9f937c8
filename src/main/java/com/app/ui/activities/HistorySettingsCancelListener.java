package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Negative header button: logs the gesture and closes the screen without saving.
 */
final class HistorySettingsCancelListener implements View.OnClickListener {

    final GroupChatHistorySettingsActivity activity;
    
	HistorySettingsCancelListener(GroupChatHistorySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		AppLogger.logGestureEvent("headerActionBar Negative Button Clicked", GroupChatHistorySettingsActivity.class);
		activity.finish();
	}
}
