/*
 * Background job that reloads a group conversation's stored history setting and selects the
 * matching option on the history settings screen.
 */
package com.app.ui.activities;

import com.calvilio.group.GroupConversation;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class ChatHistoryRefreshTask extends BackgroundTask {

    final GroupChatHistorySettingsActivity activity;
    
    ChatHistoryRefreshTask(GroupChatHistorySettingsActivity activity) {
    	super((byte) 0);
    	this.activity = activity;
	}

	@Override
	protected final void doWork() {
		
		GroupConversation groupConversation = activity.accountManager.getConversation(activity.groupConversationUri);
    	// Only a conversation known to exist updates the selection; otherwise selectedOption keeps
    	// its previous value.
    	if (groupConversation.exists == TriState.YES) {
    	    // fromLabel gives null for a label that matches no HistoryDuration, which leaves no
    	    // option checked.
    	    activity.selectedOption = HistoryDuration.fromLabel(groupConversation.historyLabel);
    	    if (activity.historyAdapter != null) {
    	    	activity.historyAdapter.notifyDataSetChanged();
    	    }
    	}
    }
}
