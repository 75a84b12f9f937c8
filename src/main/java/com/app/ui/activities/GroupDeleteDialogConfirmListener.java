/*
 * Runs when the dialog's confirm button is tapped. It picks the leave or delete path from the
 * member count, clears the group's drafts, closes the dialog and, if asked, the host activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.GroupClient;
import com.calvilio.group.Requests;

final class GroupDeleteDialogConfirmListener implements View.OnClickListener {

  final GroupDeleteDialog dialog;

  GroupDeleteDialogConfirmListener(GroupDeleteDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    AppLogger.logGestureEvent("mOnRightButtonClickListener Clicked", GroupLobbyActivity.class);
    // With one member or none the user just leaves, and leaveOrDeleteGroup is bypassed.
    if (dialog.members.getItems().size() > 1) {
      GroupDeleteDialog.leaveOrDeleteGroup(dialog);
    } else {
      ((GroupClient) dialog.groupRepository).send(Requests.leaveGroup(dialog.group.uri));
    }
    dialog.leaveTask.start();
    // Dismissing also fires GroupDeleteDialogDismissListener, which stops the member updater.
    dialog.dismiss();
    if (dialog.finishOnConfirm) {
      dialog.activity.finish();
    }
  }
}
