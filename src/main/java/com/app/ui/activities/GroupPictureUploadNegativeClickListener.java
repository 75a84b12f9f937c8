/*
 * Cancels the upload screen. It logs the gesture, interrupts the resize thread, calls cancelUpload
 * and then closes the activity. The interrupt comes first, so the background resize is flagged to
 * stop before the activity closes.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class GroupPictureUploadNegativeClickListener implements View.OnClickListener {

   final GroupPictureUploadActivity activity;

  GroupPictureUploadNegativeClickListener(GroupPictureUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AppLogger.logGestureEvent( "mHeaderActionBar NegativeButton Clicked" , GroupPictureUploadActivity.class );
    activity.resizeThread.interrupt();
    GroupPictureUploadActivity.cancelUpload( activity );
    activity.finish();
  }
}
