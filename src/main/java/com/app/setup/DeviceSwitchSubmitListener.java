package com.app.setup;

import android.view.View;

import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;

final class DeviceSwitchSubmitListener implements View.OnClickListener {
  final DeviceSwitchActivity activity;

  DeviceSwitchSubmitListener(DeviceSwitchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Sends an invitations request built from an empty string; session must be a ChatDataService
    // or the cast throws.
    InvitationsLoader data = InvitationsLoader.createRequest("");
    ((ChatDataService) activity.session).deleteRequest(data);
  }
}
