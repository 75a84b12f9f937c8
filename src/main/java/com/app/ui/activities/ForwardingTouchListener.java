/*
 * Feeds every touch on its view to the activity's rightDetector when one is set.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

final class ForwardingTouchListener implements View.OnTouchListener {
   final BaseSlidingMenuActivity activity;

   ForwardingTouchListener(BaseSlidingMenuActivity activity1) {
      activity = activity1;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if (activity.rightDetector != null) {
         activity.rightDetector.onTouchEvent(event);
      }
      // Returning true consumes each event, even when no detector exists.
      return true;
   }
}
