/*
 * Tapping the preview image logs the gesture and closes the soft keyboard. It uses the caption
 * field's window token, so the keyboard opened for that field is the one dismissed. The image
 * frame listener does the same, with its own log text.
 */
package com.app.ui.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.AppLogger;

final class GroupPictureUploadImageToUploadClickListener implements View.OnClickListener {

   final GroupPictureUploadActivity activity;
   final InputMethodManager inputMethodManager;

  GroupPictureUploadImageToUploadClickListener(GroupPictureUploadActivity activity,
                                               InputMethodManager inputMethodManager) {
    this.activity = activity;
    this.inputMethodManager = inputMethodManager;
  }

  @Override
  public final void onClick(View v) {

    AppLogger.logGestureEvent( "mGroupImageToUpload Clicked" , GroupPictureUploadActivity.class );
    inputMethodManager.hideSoftInputFromWindow(activity.captionInput.getWindowToken(), 0);
  }
}
