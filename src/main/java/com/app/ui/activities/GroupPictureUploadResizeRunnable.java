/*
 * Runs in the background to copy the picked image to a local file, decode it rotated and sampled
 * to the image view's size, and post the bitmap to the view. Its finally block always marks
 * resizing finished, wakes threads waiting on activity.lock and queues ResizeDoneRunnable on the
 * UI thread, even when the copy fails.
 */
package com.app.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;

import com.app.AppLogger;
import com.app.util.StorageUtils;
import com.calvilio.util.image.ImageUtils;

import java.io.IOException;

final class GroupPictureUploadResizeRunnable implements Runnable {

   final GroupPictureUploadActivity activity;

  GroupPictureUploadResizeRunnable(GroupPictureUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      final Uri oldPath = Uri.parse(activity.imagePath);
      // The view's current size is the sampling target. Before layout, getWidth and getHeight
      // return 0, so this needs to run after the view is laid out.
      final Point reference = new Point( activity.imageView.getWidth() , activity.imageView.getHeight() );
      AppLogger.logDebug( "Image view dimensions to sample to " + reference.toString() );
      // imagePath is replaced by the path of the local copy, and the save runnable later reads
      // that path.
      activity.imagePath = StorageUtils.saveToLocalPath( activity , StorageUtils.getFilePath( activity , oldPath ) );
      final Bitmap rotatedBitmap;
              rotatedBitmap = ImageUtils.decodeRotatedBitmap(activity.imagePath, reference, null, true);
        activity.imageView.post( new ResizedBitmapRunnable( this , rotatedBitmap ) );
    }
    catch ( final IOException e ) {
      AppLogger.logError( e );
    }
    finally {
      AppLogger.logVerbose( "done saving bitmap locally" );
      GroupPictureUploadActivity.finishResizing( activity );
      // notifyAll runs after finishResizing, so the woken save thread re-checks saveDone against
      // the updated state.
      synchronized ( activity.lock ) {
        activity.lock.notifyAll();
      }
      activity.runOnUiThread( new ResizeDoneRunnable( this ) );
    }
  }
}
