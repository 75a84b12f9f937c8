/*
 * Runs SetupStatusEvaluator.evaluate and acts on the evaluator's shared fields. When readiness
 * first turns true, it either passes a device-switch request to deleteRequest or refreshes the
 * host, depending on promptShown.
 */
package com.app.setup;

import com.calvilio.events.AuthStatus;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.SetupDeviceSwitchRequest;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

import org.json.JSONObject;

final class SetupStatusTask extends BackgroundTask {
  final SetupStatusEvaluator owner;

  SetupStatusTask(SetupStatusEvaluator owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected final void execute() {
    SetupStatusEvaluator evaluator = this.owner;
    JSONObject setupState = evaluator.stateSource
        .getGlobal("setupState").getJson();
    String state = setupState.optString("state");
    String credentials = evaluator.stateSource
        .getGlobal("bbidState").getJson().optString("credentials");
    TriState result = SetupStatusEvaluator.evaluate(evaluator.stateSource);
    // Checked on every run, even when the result is MAYBE, so an unauthorized status marks the
    // prompt no matter what.
    if (evaluator.activity.getStore() == AuthStatus.NOT_AUTHORIZED) {
      evaluator.promptShown.set(true);
    }

    if (result != TriState.MAYBE) {
      boolean ready;
      if (result == TriState.YES) {
        ready = true;
      } else {
        ready = false;
      }

      // Authorized, "Verified" and "Success" together clear the prompt flag before it is read
      // below, so the refresh branch is taken instead.
      if (evaluator.activity.getStore() == AuthStatus.AUTHORIZED
          && "Verified".equalsIgnoreCase(credentials)
          && "Success".equalsIgnoreCase(state)) {
        evaluator.promptShown.set(false);
      }

      // Acts only on the edge: for YES, YES, NO, YES the first and fourth runs act, while the
      // second sees verifying still true.
      if (ready && !evaluator.verifying) {
        if (evaluator.promptShown.get()) {
          SetupDeviceSwitchRequest request = InvitationsLoader.createSetupDeviceSwitch("");
          ((ChatDataService) evaluator.stateSource).deleteRequest(request);
        } else {
          evaluator.activity.refreshState();
        }
      }

      // MAYBE skips this line, so verifying keeps its last definite value.
      evaluator.verifying = ready;
    }
  }
}
