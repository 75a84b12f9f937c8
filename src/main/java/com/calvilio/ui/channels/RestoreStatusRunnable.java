/*
 * Delayed task that sends a groupRestoreStatus list request for the restore held by its owning
 * listener, through the fragment's group manager. A JSON error is logged and nothing is sent.
 */
package com.calvilio.ui.channels;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

final class RestoreStatusRunnable implements Runnable {
  final GroupRestoreMenuClickListener owner;

  RestoreStatusRunnable(GroupRestoreMenuClickListener groupRestoreMenuClickListener) {
    this.owner = groupRestoreMenuClickListener;
  }

  @Override
  public final void run() {
    ArrayList<JSONObject> arrayList = new ArrayList<>();
    try {
      // The fragment and restore are read from the owner when the task runs, not when it is
      // posted.
      arrayList.add(new JSONObject().put("restoreStatusId", this.owner.restoreItem.restoreStatusId));
      ((GroupClient) this.owner.fragment.groupManager).send(ActionFactory.createListRequest(arrayList, "groupRestoreStatus"));
    } catch (JSONException e) {
      AppLogger.logError(e);
    }
  }
}
