/*
 * Background task that reloads the group's members into the delete dialog. It sets the title,
 * message, question and button text for one of three cases: several members with the user as
 * admin, several members with the user as non-admin, or at most one member.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.observable.BackgroundTask;

final class GroupDeleteDialogUpdater extends BackgroundTask {
  @Override
  protected void onUpdate() {
    // Stored on the dialog, where the confirm listener and leaveOrDeleteGroup read it.
    dialog.members = dialog.groupRepository.queryMembers(dialog.group.uri);
    if (dialog.members.getItems().size() > 1) {
      if (dialog.group.isAdmin) {
        dialog.setTitle(dialog.group.name);
        dialog.setMessageText(R.string.dialog_delete_group_label_admin);
        dialog.setQuestionText(R.string.group_delete_q);
        dialog.setRightButtonText(R.string.group_leave_button);
      } else {
        dialog.setTitle(String.format(dialog.getContext()
                                              .getString(R.string.dialog_contact_delete_title_last),
                                      dialog.group.name));
        dialog.setMessageText(R.string.dialog_delete_group_label);
        dialog.setQuestionText("");
        dialog.setRightButtonText(R.string.group_leave_button);
      }
    } else {
      dialog.setTitle(String.format(dialog.getContext()
                                            .getString(R.string.dialog_contact_delete_title_last),
                                    dialog.group.name));
      dialog.setRightButtonText(R.string.delete_group);
      dialog.setQuestionText("");
      dialog.setMessageText(R.string.dialog_delete_group_label_last);
    }
  }

  final GroupDeleteDialog dialog;

  GroupDeleteDialogUpdater(GroupDeleteDialog dialog) {
    super((byte) 0);
    this.dialog = dialog;
  }
}
