/*
 * Maps clicks on a three-option segmented control to selection indices 0, 1 and 2, logging each as
 * a gesture event.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class ThreeButtonClickListener implements View.OnClickListener {
  ThreeButtonClickListener(final ThreeButtonSegmentedControl control) {
    this.control = control;
  }

  final ThreeButtonSegmentedControl control;

  @Override
  public void onClick(final View v) {
    // Compares by identity against the control's option views; a click from any other view does
    // nothing.
    if (v == this.control.leftOption) {
      AppLogger.logGestureEvent("Left option clicked", ThreeButtonSegmentedControl.class);
      this.control.selectOption(0);
    } else if (v == this.control.middleOption) {
      AppLogger.logGestureEvent("Middle option clicked", ThreeButtonSegmentedControl.class);
      this.control.selectOption(1);
    } else if (v == this.control.rightOption) {
      AppLogger.logGestureEvent("Right option clicked", ThreeButtonSegmentedControl.class);
      this.control.selectOption(2);
    }
  }
}
