/*
 * Handles the header's positive button on the upload screen by logging the gesture and passing the
 * activity to its static startUpload helper.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupPictureUploadPositiveClickListener implements View.OnClickListener {

   final GroupPictureUploadActivity activity;

  GroupPictureUploadPositiveClickListener(GroupPictureUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AppLogger.logGestureEvent("mHeaderActionBar PositiveButton Clicked", GroupPictureUploadActivity.class);
    GroupPictureUploadActivity.startUpload( activity );
  }
}
