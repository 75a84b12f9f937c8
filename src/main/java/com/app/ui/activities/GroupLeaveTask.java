/*
 * Retrying task behind the sole-admin hand-over in GroupDeleteDialog. It looks up the member
 * stored in selectedMember, removes that contact from the group, leaves the group and then starts
 * the draft-clearing task.
 */
package com.app.ui.activities;

import com.calvilio.group.GroupClient;
import com.calvilio.group.Contact;
import com.calvilio.group.Requests;
import com.app.reactive.RetryingTask;
import com.app.util.TriState;

final class GroupLeaveTask extends RetryingTask {


  final GroupDeleteDialog dialog;

  GroupLeaveTask(GroupDeleteDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  protected boolean doWork() {
    boolean success = false;
    Contact currentAdmin= dialog.groupRepository.getContact(dialog.selectedMember.uri);
    // While the contact isn't known to exist, no request is sent and the task returns false.
    if(currentAdmin.exists == TriState.YES) {
      ((GroupClient) dialog.groupRepository).send(Requests.removeMember(currentAdmin.uri, dialog.group.uri));
      ((GroupClient) dialog.groupRepository).send(Requests.leaveGroup(dialog.group.uri));
      dialog.leaveTask.start();
      success = true;
    }
    return success;
  }
}
