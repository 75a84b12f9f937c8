/*
 * Sets a display name and sends a SetupSkipRequest when the account reaches a ready point. It
 * reads the credentials and setup-state globals, the self contact and the app state, and decides
 * whether setup is ready. The name and request are sent only on the run where readiness first
 * turns true. The verified field keeps the result of the last run that passed the outer checks.
 */
package com.app.setup;

import com.app.Alaska;
import com.calvilio.events.AppState;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.SetupSkipRequest;
import com.calvilio.request.UserProfile;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;
import com.garrobex.ids.IDS;

import java.util.List;

final class DeviceNameInitializer extends BackgroundTask {
  final SetupManager stateMachine;
  /**
   * Readiness seen on the last qualifying run; an edge such as false to true triggers the one-time
   * naming.
   */
  boolean verified = false;

  DeviceNameInitializer(SetupManager manager) {
    super();
    stateMachine = manager;
  }

  @Override
  protected final void execute() {
    String credentials = stateMachine.dataSource
        .getGlobal("bbidState").getJson().optString("credentials");
    String state = stateMachine.dataSource
        .getGlobal("setupState").getJson().optString("state");
    AppState appState = Alaska.getDataHolderValue();
    UserProfile self = stateMachine.dataSource.getSelfContact();
    // Until the self contact is YES, both strings are non-empty and the app state is a
    // placeholder, nothing happens and verified keeps its value.
    if (self.state == TriState.YES && !credentials.isEmpty() && !state.isEmpty()
        && appState.isPlaceholder) {
      List<String> pins = self.pins;
      // Ready needs "Verified", "NotRequested" (case ignored), no pins and an absent getState();
      // for example, one stored pin makes ready false.
      boolean ready = "Verified".equalsIgnoreCase(credentials)
          && "NotRequested".equalsIgnoreCase(state) && pins.size() == 0;
      if (stateMachine.dataSource.getState().isPresent()) {
        ready = false;
      }
      if (ready && !verified) {
        String name = IDS.ids_get_bbmdn();
        // A non-null result from IDS is used as it is. Otherwise the trimmed names are used: "Ann"
        // and "Lee" give "Ann Lee", a first name alone gives "Ann", and with neither name the
        // trimmed screen name is used, or the pin if that is empty.
        if (name == null) {
          String first = appState.firstName;
          first = first.trim();
          String last = appState.lastName;
          last = last.trim();
          if (!first.isEmpty() && !last.isEmpty()) {
            name = String.format("%s %s", first, last);
          } else if (!first.isEmpty()) {
            name = first;
          } else if (!last.isEmpty()) {
            name = last;
          } else {
            String alias = appState.screenName;
            alias = alias.trim();
            if (alias.isEmpty()) {
              alias = appState.pin;
            }
            name = alias;
          }
        }
        Alaska.getProfileManager().setDisplayName(name);
        SetupSkipRequest request = new SetupSkipRequest();
        ((ChatDataService) Alaska.getProfileManager()).deleteRequest(request);
      }
      // A later run with ready still true skips the block above, and ready falling to false arms
      // it again.
      verified = ready;
    }
  }
}
