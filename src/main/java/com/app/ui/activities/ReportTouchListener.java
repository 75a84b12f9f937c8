package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.util.ActivityUtils;

/**
 * A touch outside the fields closes the keyboard; the touch is not consumed.
 */
final class ReportTouchListener implements View.OnTouchListener {
  final ReportProblemActivity activity;

  ReportTouchListener(ReportProblemActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    ActivityUtils.hideKeyboard(activity, true);
    return false;
  }
}
