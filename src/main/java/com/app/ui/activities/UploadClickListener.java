/*
 * Upload button: logs the tap, hides the keyboard, sets uploadStarted on the activity and moves
 * the report on with advanceStep.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

/**
 * Sends the report to the server.
 */
final class UploadClickListener implements View.OnClickListener {
  final ReportProblemActivity activity;

  UploadClickListener(ReportProblemActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("uploadButton Clicked", ReportProblemActivity.class);
    ActivityUtils.hideKeyboard(activity, true);
    // Set before advanceStep is called, so the flag is already true while that method runs.
    activity.uploadStarted = true;
    activity.advanceStep();
  }
}
