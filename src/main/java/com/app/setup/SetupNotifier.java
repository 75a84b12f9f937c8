/*
 * Holds a host activity and the preference store, and exposes monitor, a NewInstallPrefsTask that
 * reads this.activity only when it runs.
 */
package com.app.setup;

import com.app.Alaska;
import com.app.AppHost;
import com.app.AppPreferences;
import com.app.observable.BackgroundTask;

public final class SetupNotifier {
  public BackgroundTask monitor;
  AppHost activity;
  AppPreferences poller;

  public SetupNotifier(AppHost activity) {
    this.monitor = new NewInstallPrefsTask(this);
    this.activity = activity;
    this.poller = Alaska.getPreferenceStore();
  }
}
