/*
 * Left button handler for the NFC state dialog in TapToInviteActivity: it logs the click,
 * dismisses the dialog and then finishes the activity without changing any NFC setting.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.ConfirmDialog;

final class NfcDialogLeftListener implements View.OnClickListener {
   final TapToInviteActivity activity;
   final ConfirmDialog dialog;

   NfcDialogLeftListener(TapToInviteActivity activity, ConfirmDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AppLogger.logGestureEvent("NFC State dialog LeftButton Clicked", TapToInviteActivity.class);
      this.dialog.dismiss();
      this.activity.finish();
   }
}
