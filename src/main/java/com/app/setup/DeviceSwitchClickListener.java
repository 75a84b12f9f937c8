/*
 * The button closes the device-switch screen with exitWithCode, whose result 100 makes each parent
 * in the setup chain exit as well.
 */
package com.app.setup;

import android.view.View;

final class DeviceSwitchClickListener implements View.OnClickListener {
  final DeviceSwitchActivity activity;

  DeviceSwitchClickListener(DeviceSwitchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.exitWithCode();
  }
}
