/*
 * Gesture handler that closes the menu on a left swipe or a single tap. Right swipes keep the base
 * no-op.
 */
package com.app.ui.activities;

final class MenuSwipeLeftHandler extends GestureHandler {

   final BaseSlidingMenuActivity activity;

   MenuSwipeLeftHandler(BaseSlidingMenuActivity activity1) {
      super(activity1, (byte) 0);
      activity = activity1;
   }

   @Override
   public final void onSwipeLeft() {
      activity.closeMenu();
   }

   @Override
   public final void onSingleTap() {
      activity.closeMenu();
   }
}
