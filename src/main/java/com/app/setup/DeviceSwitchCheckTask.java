/*
 * Moves the device-switch screen on once the active setup screen is no longer STATE_DEVICE_SWITCH.
 * It then hands over to replaceWithNext, which opens whatever the new state names.
 */
package com.app.setup;

import com.app.observable.BackgroundTask;

final class DeviceSwitchCheckTask extends BackgroundTask {
  final DeviceSwitchActivity activity;

  DeviceSwitchCheckTask(DeviceSwitchActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected final void execute() {
    if (this.activity.deviceList.getActiveScreen().state != SetupState.STATE_DEVICE_SWITCH) {
      this.activity.replaceWithNext();
    }
  }
}
