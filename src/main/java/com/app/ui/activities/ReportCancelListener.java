package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Cancel: stops a report that is still being made and closes the screen.
 */
final class ReportCancelListener implements View.OnClickListener {
  final ReportProblemActivity activity;

  ReportCancelListener(ReportProblemActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("headerBar NegativeButton Clicked", ReportProblemActivity.class);
    if (activity.reportTask.isPresent()) {
      activity.reportTask.get().cancelTask();
    }
    activity.finish();
  }
}
