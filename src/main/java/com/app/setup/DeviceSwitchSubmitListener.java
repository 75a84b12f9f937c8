/*
 * Submits the device switch from its screen.
 */
package com.app.setup;

import android.view.View;

import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.SetupDeviceSwitchRequest;

final class DeviceSwitchSubmitListener implements View.OnClickListener {
  final DeviceSwitchActivity activity;

  DeviceSwitchSubmitListener(DeviceSwitchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // The request is built with an empty string argument and passed to the session's
    // deleteRequest, and session must be a ChatDataService or the cast throws. The click does not
    // navigate, because DeviceSwitchCheckTask advances once the state changes.
    SetupDeviceSwitchRequest data = InvitationsLoader.createSetupDeviceSwitch("");
    ((ChatDataService) activity.session).deleteRequest(data);
  }
}
