package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Opens the crop screen for the chosen image; the result comes back under request code 2.
 */
final class CropImageClickListener implements View.OnClickListener {
  final AddChannelPostActivity activity;

  CropImageClickListener(AddChannelPostActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("cropButton Clicked", AddChannelPostActivity.class);
    // Nothing to crop until an image was chosen.
    if (activity.imageCropper != null) {
      activity.waitingForResult = true;
      activity.startActivityForResult(activity.imageCropper.a(activity), 2);
    }
  }
}
