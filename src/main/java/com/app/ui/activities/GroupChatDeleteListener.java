/*
 * Handles the delete entry of a chat's slide-out menu: it sends a delete request for the
 * conversation at the stored list position and saves an empty draft under that conversation's URI.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupConversationDeleteRequest;

final class GroupChatDeleteListener implements View.OnClickListener {

    final GroupChatListActivity activity;
    final int position;
    
	GroupChatDeleteListener(GroupChatListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		AppLogger.logGestureEvent("ContextSlideMenu bottom item Clicked", GroupChatListActivity.class);

		// Nothing happens when the list holds one chat or none, so this path never deletes the
		// only remaining conversation.
		if (activity.chatItems.getCount() > 1) {
			((GroupClient) GroupChatListActivity.accountManager).send(
			        new GroupConversationDeleteRequest(((GroupConversation) activity.chatItems.getItem(position)).uri));
			activity.chatItems.notifyDataSetChanged();

			// The draft is overwritten with an empty string for the URI of the item at the same
			// position.
			GroupChatListActivity.accountManager.saveDraft(((GroupConversation) activity.chatItems.getItem(position)).uri, "");
			activity.chatItems.notifyDataSetChanged();
		}
	}
}
