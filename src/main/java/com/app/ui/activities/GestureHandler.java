/*
 * Base for the swipe and tap handlers that GestureRouter calls. Every callback is a no-op by
 * default.
 */
package com.app.ui.activities;

/**
 * Abstract base class that handle different gesture.
 */
abstract class GestureHandler {

   final BaseSlidingMenuActivity activity;

   private GestureHandler(BaseSlidingMenuActivity activity1) {
      activity = activity1;
   }

   /**
    * The byte argument is ignored, and every subclass passes 0.
    */
   GestureHandler(BaseSlidingMenuActivity activity1, byte unused) {
      this(activity1);
   }

   public void onSwipeLeft() {
   }

   public void onSwipeRight() {
   }

   public void onSingleTap() {
   }

}
