/*
 * Opens ImageViewerActivity on the full-size picture path when a touch on the view lifts.
 * Returning true for every event, the down event included, keeps the later up event coming.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class PictureTouchListener implements View.OnTouchListener {

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      Intent intent = new Intent(activity, ImageViewerActivity.class);
      intent.putExtra("extra_image_path", activity.pictureInfo.picturePathFullsize);
      activity.startActivity(intent);
    }
    return true;
  }

  PictureTouchListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
