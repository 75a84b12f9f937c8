/*
 * Starts the activity's pending startThread after the first layout pass of the image view, when
 * the view's size is known.
 */
package com.app.ui.activities;

import android.view.ViewTreeObserver;

final class GroupPictureUploadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

   final GroupPictureUploadActivity activity;

  GroupPictureUploadLayoutListener(GroupPictureUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    // The listener removes itself first, so later layout passes do not call it again.
    activity.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

    // Thread.start throws if called twice, so only a thread still in the NEW state is started.
    if (activity.startThread != null && activity.startThread.getState() == Thread.State.NEW) {
      activity.startThread.start();
    }
  }
}
