/*
 * Confirm listener for the new-topic dialog: it closes the dialog, reads its text and starts a
 * CreateGroupChatTask for the activity's group with that text.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.InputDialog;

final class TopicDialogClickListener implements View.OnClickListener {
    final GroupLobbyMenuItemListener parent;
    final InputDialog dialog;

    TopicDialogClickListener(GroupLobbyMenuItemListener parent, InputDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The text is read after dismiss and passed on unchanged, empty or not.
        String value = dialog.getText();
        (new CreateGroupChatTask(parent.activity, parent.activity.getGroupUri(), value)).start();
    }
}
