/*
 * Touch listener for the conversation's root view. It records where a press starts and, on
 * release, treats a short vertical movement as a tap that dismisses the keyboard and clears the
 * focused view.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;
import com.app.util.ViewUtils;

final class RootTouchListener implements View.OnTouchListener {
   final ConversationActivity activity;
   private float upY;
   private float downY;

   RootTouchListener(ConversationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      boolean isHandled = true;

      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         downY = event.getY();
         activity.profileManager.submitUpdate(activity.conversationUri);

         // Touches outside the input container are consumed here.
         if (!ViewUtils.isPointInside((int) event.getRawX(), (int) event.getRawY(), activity.messageList)) {
            return isHandled;
         }
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
         if (!activity.titleDirty) {
            upY = event.getY();
            // A release within 30 px of the press counts as a tap. For example, down at y 400 and
            // up at 420 gives 20, so focus clears; up at 450 gives 50, so focus stays.
            if (activity.getWindow() != null && activity.getWindow().getCurrentFocus() != null
               && Math.abs(upY - downY) < 30.0F) {
               AppLogger.logGestureEvent("mOnRootTouchListener Clicked", ConversationActivity.class);
               ActivityUtils.hideKeyboard(activity);
               activity.hideKeyboard();
               activity.getWindow().getCurrentFocus().clearFocus();
            }
         }
      }
      // Apart from presses outside messageList, the event is never consumed here, so the view
      // still handles it.
      return false;
   }
}
