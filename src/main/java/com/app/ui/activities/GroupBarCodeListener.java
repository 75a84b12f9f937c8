/*
 * Waits for one message that carries a group invite code and URL, hands both to
 * GroupLobbyActivity, and then unregisters itself from the session connection.
 */
package com.app.ui.activities;

import android.util.Log;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;

import org.json.JSONException;
import org.json.JSONObject;

final class GroupBarCodeListener implements MessageListener {
  @Override public void onReset() {}

  @Override public void onMessage(Message message) {

    Log.i("ShowGroupBarCode", "=> Message: "+message.getType());
    JSONObject data = message.getData();
    try {
      // getString throws JSONException when a key is missing, so the activity callback runs only
      // when both keys are present; only the lengths are logged, never the contents.
      Log.i("ShowGroupBarCode", "=> base64Code length: "+data.getString("base64Code").length());
      Log.i("ShowGroupBarCode", "=> inviteUrl length: "+data.getString("inviteUrl").length());
      activity.onGroupInviteCodeGenerated(data.optString("base64Code"), data.optString("inviteUrl"));
    } catch (JSONException e) {
      AppLogger.logError(e);
    } finally {
      // Runs on success and on failure, so the listener handles exactly one message.
      Alaska.getSessionStore().sessionStore.service.connection.removeListener(this);
    }
  }

  final GroupLobbyActivity activity;

  GroupBarCodeListener(GroupLobbyActivity activity) {
    this.activity = activity;
  }
}
