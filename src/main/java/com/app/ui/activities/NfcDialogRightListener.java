/*
 * Right button handler for the NFC state dialog in TapToInviteActivity: it logs the click,
 * dismisses the dialog and opens the system NFC settings screen.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.ConfirmDialog;

final class NfcDialogRightListener implements View.OnClickListener {
   final TapToInviteActivity activity;
   final ConfirmDialog dialog;

   NfcDialogRightListener(TapToInviteActivity activity, ConfirmDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AppLogger.logGestureEvent("NFC State dialog RigthButton Clicked", TapToInviteActivity.class);
      this.dialog.dismiss();
      Intent nfcSettings = new Intent("android.settings.NFC_SETTINGS");
      // The activity is not finished here, so it is still there when the user comes back from
      // settings.
      this.activity.startActivity(nfcSettings);
   }
}
