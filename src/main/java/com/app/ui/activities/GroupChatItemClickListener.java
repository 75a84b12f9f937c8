/*
 * Opens the tapped conversation in GroupConversationActivity.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvilio.group.GroupConversation;

final class GroupChatItemClickListener implements AdapterView.OnItemClickListener {

    final GroupChatListActivity activity;
    
	GroupChatItemClickListener(GroupChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up through the list view by the position it reports.
		GroupConversation conversation = (GroupConversation) (activity.chatList.getItemAtPosition(position));

		Intent intent = new Intent(activity, GroupConversationActivity.class);
		intent.putExtra("groupConversationUri", conversation.uri);
		// The group URI comes from the activity rather than from the conversation, so the new
		// screen opens in the group currently shown.
		intent.putExtra("groupUri", activity.getGroupUri());
		activity.startActivity(intent);
	}
}
