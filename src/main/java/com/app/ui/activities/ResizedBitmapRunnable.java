/*
 * Carries the decoded bitmap from the resize thread to the image view. It is posted to the view,
 * so setImageBitmap runs on the UI thread.
 */
package com.app.ui.activities;

import android.graphics.Bitmap;

final class ResizedBitmapRunnable implements Runnable {

   final GroupPictureUploadResizeRunnable task;
   final Bitmap bitmap;

  ResizedBitmapRunnable(GroupPictureUploadResizeRunnable task, Bitmap bitmap) {
    this.task = task;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    task.activity.imageView.setImageBitmap(bitmap);
  }
}
