/*
 * Decides whether the account is ready on a three-way scale, using the credentials and setup-state
 * globals, the local pin, the self contact and the authorization status. SetupStatusTask holds
 * this object's fields between runs and acts on the result.
 */
package com.app.setup;

import com.app.Alaska;
import com.app.AppHost;
import com.calvilio.events.AuthStatus;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask;
import com.app.util.ObservableValue;
import com.app.util.TriState;

import java.util.List;

public final class SetupStatusEvaluator {
  private final BackgroundTask stateTask = new SetupStatusTask(this);
  /**
   * Result of the last definite evaluation, so SetupStatusTask acts only when readiness turns
   * true.
   */
  boolean verifying = false;
  /**
   * Observable flag set while unauthorized and cleared once setup succeeds; it chooses between
   * sending a request and refreshing.
   */
  ObservableValue<Boolean> promptShown = new ObservableValue<>(false);
  AppHost activity;
  UserProfileManager stateSource;

  public SetupStatusEvaluator() {
    this.activity = Alaska.getInstance();
    this.stateSource = Alaska.getProfileManager();
  }

  public static TriState evaluate(UserProfileManager manager) {
    String credentials = manager
        .getGlobal("bbidState").getJson().optString("credentials");
    String state = manager
        .getGlobal("setupState").getJson().optString("state");
    String localPin = manager.getLocalPin();
    UserProfile self = manager.getSelfContact();
    // MAYBE stays until the credentials, setup state and local pin are all non-empty and the self
    // contact is YES.
    TriState result = TriState.MAYBE;
    if (!credentials.isEmpty() && !state.isEmpty() && !localPin.isEmpty()
        && self.state == TriState.YES) {
      List<String> pins = self.pins;
      // Example: with an authorized status, "Verified" and "NotRequested", pins ["A"] with local
      // pin "B" give YES, while pins ["B"] or no pins give NO.
      boolean ready = Alaska.getInstance().getStore() == AuthStatus.AUTHORIZED
          && "Verified".equalsIgnoreCase(credentials)
          && "NotRequested".equalsIgnoreCase(state) && !localPin.isEmpty() && !pins.isEmpty()
          && !pins.contains(localPin);
      result = ready ? TriState.YES : TriState.NO;
    }
    return result;
  }
}
