/*
 * Broadcast receiver that acts only when the activity reports it is online: it dismisses the
 * network dialog if it is showing, unregisters the connectivity receiver and starts app
 * initialization.
 */
package com.app.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StartupReceiver extends BroadcastReceiver {
   final StartupActivity activity;

   StartupReceiver(StartupActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if(this.activity.isOnline()) {
         if(this.activity.networkDialog.isShowing()) {
            this.activity.networkDialog.dismiss();
            StartupActivity.clearNetworkDialog(this.activity);
         }

         // Unregistering before initializeApp stops later broadcasts from starting initialization
         // again.
         this.activity.unregisterConnectivityReceiver();
         this.activity.initializeApp();
      }
   }
}
