/*
 * Runs on the UI thread once resizing ends, disabling the header's positive button and re-enabling
 * the caption field.
 */
package com.app.ui.activities;

final class ResizeDoneRunnable implements Runnable {

   final GroupPictureUploadResizeRunnable task;

  ResizeDoneRunnable(GroupPictureUploadResizeRunnable task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.headerActionBar.setPositiveButtonEnabled( false );
    task.activity.captionInput.setEnabled(true);
  }
}
