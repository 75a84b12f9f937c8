/*
 * Feeds every touch on a view into a gesture detector and always consumes the event.
 */
package com.app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
  final GestureDetector detector;
  final StoreItemView view;
  
  GestureTouchListener(final StoreItemView view, final GestureDetector detector) {
    this.view = view;
    this.detector = detector;
  }
  
  /** Implementation of the touch listener for the object. */
  @Override
  public final boolean onTouch(final View view, final MotionEvent motionEvent) {
    // Returning true whatever the detector made of the event keeps the rest of the gesture coming
    // to this listener, so the detector sees the whole sequence; its own return value is ignored.
    this.detector.onTouchEvent(motionEvent);
    return true;
  }
}
