/*
 * Handles the group chat list's menu: showing it refreshes the chat list, and choosing the first
 * entry opens a topic input dialog that starts a new chat.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.ui.SelectionCallbacks;
import com.app.ui.dialogs.InputDialog;

final class GroupChatMenuListener extends SelectionCallbacks {

    final GroupChatListActivity activity;
    
	GroupChatMenuListener(GroupChatListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShow() {
		activity.chatItems.notifyDataSetChanged();
	}

	@Override
	public final void onSelected(int index) {
		// Only index 0 is handled; any other index does nothing.
		switch (index) {
			case 0:
				// Open chat creation dialogue
				InputDialog inputDialog = new InputDialog(activity);
				inputDialog.setTitle(R.string.new_chat_topic);
				inputDialog.setMessage(R.string.groups_chat_topic);
				// Topics are capped at 256 characters.
				inputDialog.setMaxLength(256);
				inputDialog.setConfirmListener(new GroupChatTopicDialogListener(this, inputDialog));
				inputDialog.show();
				break;
		}
	}
}
