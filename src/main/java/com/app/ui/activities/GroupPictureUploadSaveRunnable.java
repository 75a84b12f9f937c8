/*
 * Waits until the activity marks the image save as done. Then, if the file at imagePath exists, it
 * registers the activity's request listener and sends a resize-for-upload request with the group
 * URI, path and caption. The wait loops on saveDone under activity.lock, and the resize runnable
 * calls notifyAll on that lock after it finishes.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupPictureResizeForUploadRequest;

import java.io.File;

final class GroupPictureUploadSaveRunnable implements Runnable {

   final GroupPictureUploadActivity activity;

  GroupPictureUploadSaveRunnable(GroupPictureUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {

    // The outer loop re-tests saveDone after a spurious wakeup or an interrupt. An interrupt is
    // only logged, so the thread keeps waiting.
    while (!activity.saveDone) {
      try {
        synchronized (activity.lock) {
          // Checked again under the lock, so a notify between the loop's test and the wait is
          // not lost.
          if (!activity.saveDone) {
            activity.lock.wait();
          }
        }
      }
      catch ( final InterruptedException e ) {
        AppLogger.logError( e );
      }
    }
    AppLogger.logInfo("done saving image to imagePath: " + activity.imagePath);
    final File f = new File( activity.imagePath );
    if ( f.exists() ) {

      if ( f.exists() ) {
        AppLogger.logInfo("GroupPictureUploadActivity:Length: " + f.length());
        // The listener for requestId is added before the request is sent, so it is already in
        // place when the reply comes in.
        activity.appComponent.sessionStore.service.connection.addListener( activity.requestId );
        com.calvilio.group.ApiClient apiClient = activity.appComponent.sessionStore;
        String contactUri = activity.getGroupUri();
        String imagePath = activity.imagePath;
        String caption = GroupPictureUploadActivity.getCaption(activity);
        ( (GroupClient) apiClient ).send( new GroupPictureResizeForUploadRequest(contactUri, imagePath,caption) );
      }
      else {
        AppLogger.logInfo("GroupPictureUploadActivity:Doesn't exist");
      }
    }
  }
}
