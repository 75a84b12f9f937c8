package com.app.ui.activities;

import com.app.observable.BackgroundTask;

/**
 * Shows the device PIN on step 1 once it is known, and keeps the upload button in step with it.
 */
final class ReportActivityTask extends BackgroundTask {
  final ReportProblemActivity activity;

  ReportActivityTask(ReportProblemActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected final void run() {
    activity.devicePinText.setText(activity.service.getLocalPin());
    activity.updateUploadButton();
  }
}
