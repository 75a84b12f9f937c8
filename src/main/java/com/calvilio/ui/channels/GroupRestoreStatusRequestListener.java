/*
 * Confirm-button handler that asks for a manual retry of one restore. It sends a retry request for
 * the stored restoreStatusId through the fragment's group manager, then dismisses the dialog.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupRestoreManualRetryRequest;
import com.app.ui.dialogs.ConfirmDialog;

final class GroupRestoreStatusRequestListener implements View.OnClickListener {
  final ConfirmDialog dialog;
  final GroupsFragment fragment;
  final String restoreStatusId;

  GroupRestoreStatusRequestListener(GroupsFragment groupsFragment, String str, ConfirmDialog confirmDialog) {
    this.fragment = groupsFragment;
    this.restoreStatusId = str;
    this.dialog = confirmDialog;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("showGroupRestoreStatusDialog RightButton Clicked", GroupsFragment.class);
    ((GroupClient) this.fragment.groupManager).send(new GroupRestoreManualRetryRequest(this.restoreStatusId));
    // The dialog closes right after the request is handed off, without waiting for any reply.
    this.dialog.dismiss();
  }
}
