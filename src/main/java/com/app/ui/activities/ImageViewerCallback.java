/*
 * Callback that shares the selected message's largest picture once its transfer verdict is known.
 * attempt returns false while the verdict is MAYBE. Otherwise it closes the sliding menu, hands
 * the path to ImageViewerActivity.shareImage and returns true.
 */
package com.app.ui.activities;

import com.calvilio.request.FileTransfer2;
import com.app.observable.BooleanCallback;
import com.app.util.TriState;

final class ImageViewerCallback
   implements
      BooleanCallback {

   final SlideMenuItemListener listener;

   ImageViewerCallback(SlideMenuItemListener listener1) {
      listener = listener1;
   }

   @Override
   public final boolean attempt() {
      FileTransfer2 transfer2 = listener.activity.profileManager.getPicture(listener.activity.selectedMessage.pictureTransferId);

      if (transfer2.verdict == TriState.MAYBE) {
         return false;
      }

      listener.activity.closeSlidingMenu();
      ImageViewerActivity.shareImage(listener.activity, transfer2.largestPicturePath);
      return true;
   }
}
