/*
 * Moves the report screen on to its e-mail step: it hides the keyboard, clears the upload flag,
 * then advances the activity's step.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

/**
 * Sends the report from an e-mail app.
 */
final class EmailClickListener implements View.OnClickListener {
  final ReportProblemActivity activity;

  EmailClickListener(ReportProblemActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("emailButton Clicked", ReportProblemActivity.class);
    ActivityUtils.hideKeyboard(activity, true);
    // Cleared before advanceStep() runs, so that step reads the flag as false.
    activity.uploadStarted = false;
    activity.advanceStep();
  }
}
