/*
 * Maps clicks on a two-option segmented control to selection indices 0 and 1, logging each as a
 * gesture event.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class TwoButtonClickListener implements View.OnClickListener {
  TwoButtonClickListener(final TwoButtonSegmentedControl control) {
    this.control = control;
  }

  final TwoButtonSegmentedControl control;

  @Override
  public void onClick(final View v) {
    // Compares by identity against the control's option views; clicks from other views are
    // ignored.
    if (v == this.control.leftOption) {
      AppLogger.logGestureEvent("Left option clicked", TwoButtonSegmentedControl.class);
      this.control.selectOption(0);
    } else if (v == this.control.rightOption) {
      AppLogger.logGestureEvent("Right option clicked", TwoButtonSegmentedControl.class);
      this.control.selectOption(1);
    }
  }
}
