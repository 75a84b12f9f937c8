/*
 * Turns gestures detected by a GestureDetector into calls on a single GestureHandler. Flings
 * become left or right swipes, and confirmed single taps become onSingleTap.
 */
package com.app.ui.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture router in charge of routing touch gestures to the correct handler.
 */
final class GestureRouter extends GestureDetector.SimpleOnGestureListener {

   final BaseSlidingMenuActivity activity;
   private GestureHandler handler;

   public GestureRouter(BaseSlidingMenuActivity activity1, GestureHandler handler) {
      super();
      this.handler = null;
      activity = activity1;
      this.handler = handler;
   }

   @Override
   public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
      boolean handled = false;
      if ((motionEvent != null) && (motionEvent2 != null)) {
         float deltaY = Math.abs(motionEvent.getY() - motionEvent2.getY());
         float deltaX = motionEvent2.getX() - motionEvent.getX();
         // A fling counts as a swipe only if vertical travel is at most 200 px and horizontal
         // travel exceeds 120 px at more than 200 px/s. For example, a fling from (100,500) to
         // (300,540) at 800 px/s gives deltaY 40 and deltaX 200, which calls onSwipeRight.
         if (!(deltaY > 200f)) {
            if (deltaX > 120f && Math.abs(velocityX) > 200f) {
               handler.onSwipeRight();
               handled = true;
            } else {
               if (deltaX < -120f && Math.abs(velocityX) > 200f) {
                  // The left branch leaves handled false, so only a right swipe reports the fling
                  // as consumed.
                  handler.onSwipeLeft();
               }
            }
         }
      }
      return handled;
   }

   @Override
   public final boolean onDown(MotionEvent event) {
      return false;
   }

   @Override
   public final boolean onSingleTapConfirmed(MotionEvent e) {
      handler.onSingleTap();
      return false;
   }
}
