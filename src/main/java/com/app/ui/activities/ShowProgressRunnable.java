/*
 * Runnable that makes the startup activity's spinner visible when it runs.
 */
package com.app.ui.activities;

import android.view.View;


final class ShowProgressRunnable implements Runnable {
   final StartupActivity activity;

   ShowProgressRunnable(StartupActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.spinner.setVisibility(View.VISIBLE);
   }
}
