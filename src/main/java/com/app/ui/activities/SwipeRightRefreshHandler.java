package com.app.ui.activities;

final class SwipeRightRefreshHandler extends GestureHandler {

   final BaseSlidingMenuActivity activity;

   SwipeRightRefreshHandler(BaseSlidingMenuActivity homeActivity) {
      super(homeActivity, (byte) 0);
      activity = homeActivity;
   }

   @Override
   public final void onSwipeRight() {
      // A right swipe dismisses the activity only while sliding is enabled; otherwise it is
      // ignored.
      if (activity.slidingEnabled) {
         activity.dismissActivity();
      }
   }
}
