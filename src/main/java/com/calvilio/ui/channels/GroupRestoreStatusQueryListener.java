/*
 * Confirm-button handler for a restore status dialog. It sends a groupRestoreStatus list request
 * carrying one restoreStatusId object through the fragment's group manager, then dismisses the
 * dialog.
 */
package com.calvilio.ui.channels;

import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.app.ui.dialogs.ConfirmDialog;

final class GroupRestoreStatusQueryListener implements View.OnClickListener {
  final ConfirmDialog dialog;
  final GroupsFragment fragment;
  final String restoreStatusId;

  GroupRestoreStatusQueryListener(GroupsFragment groupsFragment, String str, ConfirmDialog confirmDialog) {
    this.fragment = groupsFragment;
    this.restoreStatusId = str;
    this.dialog = confirmDialog;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("showGroupRestoreStatusDialog RightButton Clicked", GroupsFragment.class);
    ArrayList<JSONObject> arrayList = new ArrayList<>();
    try {
      // The group manager is cast to GroupClient, so a manager of another type throws
      // ClassCastException here.
      arrayList.add(new JSONObject().put("restoreStatusId", this.restoreStatusId));
      ((GroupClient) this.fragment.groupManager).send(ActionFactory.createListRequest(arrayList, "groupRestoreStatus"));
    } catch (JSONException e) {
      // A JSON error is only logged and nothing is sent; the dialog is still dismissed below.
      AppLogger.logError(e);
    }
    this.dialog.dismiss();
  }
}
