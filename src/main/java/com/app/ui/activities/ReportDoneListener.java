/*
 * Click handler for the report wizard's positive header button: it logs the gesture and moves the
 * wizard on through advanceStep.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Done, shown on the last step, ends the wizard.
 */
final class ReportDoneListener implements View.OnClickListener {
  final ReportProblemActivity activity;

  ReportDoneListener(ReportProblemActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("headerBar PositiveButton Clicked", ReportProblemActivity.class);
    activity.advanceStep();
  }
}
