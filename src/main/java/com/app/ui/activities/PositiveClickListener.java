/*
 * Saves the list-item editor from its header's positive button. It logs two gesture events, saves
 * through the editor's static helper and then applies the exit transition.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class PositiveClickListener implements View.OnClickListener {
   final EditListItemActivity activity;

   PositiveClickListener(EditListItemActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(final View b) {
      // Log the event for monitoring
      AppLogger.logGestureEvent("mHeaderActionBar Positive Button Clicked", EditListItemActivity.class);

      // Log the event for monitoring
      AppLogger.logGestureEvent("positivebutton onClick", EditListItemActivity.class);

      // Save the changes
      EditListItemActivity.saveListItem(activity);
      // Unlike NegativeClickListener, this listener itself never calls finish.
      ActivityUtils.applyExitTransition(activity);
   }
}
