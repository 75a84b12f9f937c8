/*
 * Back button handler for the header action bar of TapToInviteActivity: it logs the click as a
 * gesture event and finishes the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class HeaderBackClickListener implements View.OnClickListener {
   final TapToInviteActivity activity;

   HeaderBackClickListener(TapToInviteActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      AppLogger.logGestureEvent("headerActionBar NegativeButton Clicked", TapToInviteActivity.class);
      this.activity.finish();
   }
}
