/*
 * Gesture handler that closes the menu on a right swipe or a single tap. Left swipes keep the base
 * no-op.
 */
package com.app.ui.activities;

final class MenuSwipeRightHandler extends GestureHandler {

   final BaseSlidingMenuActivity activity;

   MenuSwipeRightHandler(BaseSlidingMenuActivity activity1) {
      super(activity1, (byte) 0);
      activity = activity1;
   }

   @Override
   public final void onSwipeRight() {
      activity.closeMenu();
   }

   @Override
   public final void onSingleTap() {
      activity.closeMenu();
   }
}
