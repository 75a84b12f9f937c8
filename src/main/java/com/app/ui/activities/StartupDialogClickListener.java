/*
 * Button handler for the startup network dialog: after clearNetworkDialog and a dismiss, button -2
 * opens the system settings screen, -1 calls initializeApp, and any other button does nothing
 * more.
 */
package com.app.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;

final class StartupDialogClickListener implements DialogInterface.OnClickListener {
   final StartupActivity activity;

   StartupDialogClickListener(StartupActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      StartupActivity.clearNetworkDialog(this.activity);
      dialog.dismiss();
      switch(which) {
      case -2:
         Intent settingsIntent = new Intent("android.settings.SETTINGS");
         this.activity.startActivity(settingsIntent);
         break;
      case -1:
         this.activity.initializeApp();
         break;
      default:
      }

   }
}
