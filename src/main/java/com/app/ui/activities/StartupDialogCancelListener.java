/*
 * When the network dialog is cancelled, it calls StartupActivity.clearNetworkDialog and then
 * finishes the startup activity.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

final class StartupDialogCancelListener implements DialogInterface.OnCancelListener {
   final StartupActivity activity;

   StartupDialogCancelListener(StartupActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      StartupActivity.clearNetworkDialog(this.activity);
      this.activity.finish();
   }
}
