/*
 * On a long press, opens the slide-out chat menu for a deletable conversation.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.calvilio.group.GroupConversation;

final class GroupChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final GroupChatListActivity activity;
    
	GroupChatItemLongClickListener(GroupChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		GroupConversation item = (GroupConversation) activity.chatItems.getItem(position);
		// Returning false for a non-deletable item leaves the long press unconsumed.
		if (item.deletable) {
			// The position is handed on so the menu's delete action targets this row.
			GroupChatListActivity.showChatMenu(activity, position);
			activity.showSecondaryMenu();
			return true;
		}
		return false;
	}
}
