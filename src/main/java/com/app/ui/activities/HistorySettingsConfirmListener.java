/*
 * Positive header button of the history settings screen: it sends the selected duration's label as
 * the conversation's new history option and then closes the screen.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversationOptionsEditRequest;

final class HistorySettingsConfirmListener implements View.OnClickListener {

    final GroupChatHistorySettingsActivity activity;
    
	HistorySettingsConfirmListener(GroupChatHistorySettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		
		// LOG
		AppLogger.logGestureEvent("headerActionBar Positive Button Clicked", GroupChatHistorySettingsActivity.class);
		
		// With no option selected, the tap does nothing and the screen stays open.
		if (activity.selectedOption != null) {
			((GroupClient) activity.accountManager).send(
			        new GroupConversationOptionsEditRequest(activity.groupConversationUri, activity.selectedOption.label));
			// The screen closes right after sending, without waiting for a reply.
			activity.finish();
		}
	}
}
