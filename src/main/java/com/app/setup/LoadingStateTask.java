/*
 * Reads the "setupState" global and sends the loading screen to one of four handlers.
 */
package com.app.setup;

import com.app.Alaska;
import com.app.observable.BackgroundTask;

import org.json.JSONObject;

final class LoadingStateTask extends BackgroundTask {
  final LoadingActivity activity;

  LoadingStateTask(LoadingActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected final void execute() {
    Alaska.getInstance();
    JSONObject setupState = Alaska.getProfileManager()
        .getGlobal("setupState").getJson();
    // optString gives "" for a missing key, so absent data falls through to handleOtherState.
    String state = setupState.optString("state");
    if (state.equals("Ongoing")) {
      String message = setupState.optString("progressMessage");
      // Only "Ongoing" with progressMessage "Transferring" shows transfer progress; any other
      // message counts as another state.
      if (message.equals("Transferring")) {
        LoadingActivity.showTransferProgress(this.activity);
      } else {
        LoadingActivity.handleOtherState(this.activity);
      }
    } else if (state.equals("Success")) {
      // "Success" finishes loading only while the contact prompt is pending; otherwise, like any
      // unknown state, it goes to handleOtherState.
      if (LoadingActivity.isContactPromptPending(this.activity)) {
        LoadingActivity.finishLoading(this.activity);
      } else {
        LoadingActivity.handleOtherState(this.activity);
      }
    } else {
      LoadingActivity.handleOtherState(this.activity);
    }

  }
}
