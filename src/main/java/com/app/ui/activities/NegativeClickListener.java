/*
 * Cancels the list-item editor from its header's negative button. It logs two gesture events,
 * finishes the activity without saving and then applies the exit transition.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class NegativeClickListener implements View.OnClickListener {
   final EditListItemActivity activity;

   NegativeClickListener(EditListItemActivity activity) {
      this.activity = activity;
   }

   /**
    * Both events are logged, so one tap is counted under both names.
    */
   @Override
   public final void onClick(final View b) {
      // Log the event for monitoring
      AppLogger.logGestureEvent("mHeaderActionBar Negative Button Clicked", EditListItemActivity.class);

      // Log the event for monitoring
      AppLogger.logGestureEvent("negativebutton onClick", EditListItemActivity.class);

      // Close the editor
      activity.finish();
      ActivityUtils.applyExitTransition(activity);
   }
}
