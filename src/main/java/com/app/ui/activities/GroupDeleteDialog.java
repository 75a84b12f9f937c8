/*
 * Confirmation dialog for leaving or deleting a group. On creation it starts
 * GroupDeleteDialogUpdater, which loads the members into the members field and sets the dialog
 * texts. The confirm listener then reads those members to choose between leaving, deleting,
 * handing the admin role over or opening the new-admin screen, and the dismiss listener stops the
 * updater. The two retrying tasks read the group and selectedMember fields that leaveOrDeleteGroup
 * relies on.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.Alaska;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupDeleteRequest;
import com.calvilio.group.GroupMember;
import com.calvilio.group.Requests;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.app.reactive.RetryingTask;
import com.app.ui.dialogs.BaseDialog;

import java.util.List;

public final class GroupDeleteDialog extends BaseDialog {

  final ApiClient groupRepository;
  final com.calvilio.group.Group group;
  final boolean finishOnConfirm;
  final Activity activity;
  /**
   * Replaced by GroupDeleteDialogUpdater on each update; leaveOrDeleteGroup and the confirm
   * listener read it.
   */
  ItemSource<List<GroupMember>> members;
  /**
   * Set by leaveOrDeleteGroup before it starts leaveGroupTask, which looks this member up.
   */
  GroupMember selectedMember;
  /**
   * Clears the drafts of the group's conversations; the confirm listener starts it after every
   * confirm.
   */
  final RetryingTask leaveTask = new GroupMembershipRemovalTask(this);

  /**
   * Deletes the group if the admin asked for it, otherwise leaves it; a sole admin
   * first hands the admin role to another member.
   */
  static void leaveOrDeleteGroup(GroupDeleteDialog dialog) {
    if (dialog.group.isAdmin) {
      // With the checkbox ticked, an admin deletes the group outright and the member checks are
      // skipped.
      if (dialog.checkBox.isChecked()) {
        ((GroupClient) dialog.groupRepository).send(new GroupDeleteRequest(dialog.group.uri));
        return;
      }
      // Example: a sole admin in a three-member group opens GroupSelectNewAdminActivity. With two
      // members and one admin, the other member is chosen and leaveGroupTask starts. With two
      // admins the code falls through to a plain leave.
      int adminCount = 0;
      for (int i = 0; i < dialog.members.getItems().size(); i++) {
        if (dialog.members.getItems().get(i).isAdmin) {
          adminCount++;
        }
      }
      if (adminCount <= 1) {
        if (dialog.members.getItems().size() == 2) {
          GroupMember notAdminMember = null;
          for (int i = 0; i < dialog.members.getItems().size(); i++) {
            if (!dialog.members.getItems().get(i).isAdmin) {
              notAdminMember = dialog.members.getItems().get(i);
              break;
            }
          }
          dialog.selectedMember = notAdminMember;
          if (notAdminMember != null) {
            dialog.leaveGroupTask.start();
            return;
          }
        }
        // Reached when the sole admin is in a group that does not have exactly two members, so the
        // next admin is picked on another screen.
        Intent newIntent = new Intent(dialog.getContext(), GroupSelectNewAdminActivity.class);
        newIntent.putExtra("groupUri", dialog.group.uri);
        dialog.activity.startActivity(newIntent);
        return;
      }
    }
    ((GroupClient) dialog.groupRepository).send(Requests.leaveGroup(dialog.group.uri));
  }

  public GroupDeleteDialog(Activity activity,
                           com.calvilio.group.Group group,
                           boolean finishOnConfirm) {
    super(activity);
    this.groupRepository = Alaska.getConnectionHelper();
    this.activity = activity;
    this.group = group;
    this.finishOnConfirm = finishOnConfirm;

    // mOnButtonClickListener is declared below, but field initializers run before the constructor
    // body, so it is already set here.
    setRightButtonListener(mOnButtonClickListener);
    setOnDismissListener(new GroupDeleteDialogDismissListener(this));
  }

  private final View.OnClickListener mOnButtonClickListener = new GroupDeleteDialogConfirmListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts the task that fills members and sets the texts that match the group's state.
    this.deleteDialogUpdater.start();
  }

  final BackgroundTask deleteDialogUpdater = new GroupDeleteDialogUpdater(this);
  final RetryingTask leaveGroupTask = new GroupLeaveTask(this);
}
