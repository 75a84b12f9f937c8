/*
 * Handles a tap on the add-picture control of GroupPictureActivity by logging the gesture and then
 * opening the activity's image picker.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class AddPictureClickListener implements View.OnClickListener {

  final GroupPictureActivity activity;

  AddPictureClickListener(GroupPictureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AppLogger.logGestureEvent("addPicture Clicked", GroupPictureActivity.class);
    activity.startImagePicker();
  }
}
