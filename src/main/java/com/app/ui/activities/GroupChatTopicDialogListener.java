/*
 * Confirm button of the new chat topic dialog: it closes the dialog and starts a
 * CreateGroupChatTask for the list screen's group with the entered topic.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.InputDialog;

final class GroupChatTopicDialogListener implements View.OnClickListener {

    final GroupChatMenuListener outer;
    final InputDialog dialog;
    
	GroupChatTopicDialogListener(GroupChatMenuListener outer, InputDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		String topic = dialog.getText();

		// The topic is passed on unchecked, so an empty string reaches the task as is.
		new CreateGroupChatTask(outer.activity, outer.activity.getGroupUri(), topic).start();
	}
}
