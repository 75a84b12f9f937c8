/*
 * Background task that saves the selected message's picture through the activity's saveImage,
 * after working out a MIME type. execute returns false while the message or its picture verdict is
 * not YES. It returns true after saving, or when the message has no picture id.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import java.io.File;

import com.calvilio.request.FileTransfer2;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;
import com.calvilio.util.image.ImageUtils;

final class ExportFileTask extends BackgroundTask2 {
   final ConversationActivity activity;

   ExportFileTask(ConversationActivity activity1) {
      super();
      activity = activity1;
   }

   @Override
   protected final boolean execute() {
      if (activity.selectedMessage.verdict == TriState.YES) {
         if (!TextUtils.isEmpty(activity.selectedMessage.pictureTransferId)) {
            FileTransfer2 fileTransfer2 = activity.profileManager.getPicture(activity.selectedMessage.pictureTransferId);

            if (fileTransfer2.verdict != TriState.YES) {
               return false;
            } else {
               String mimeType;

               if (!TextUtils.isEmpty(fileTransfer2.suggestedFilename)) {
                  mimeType =
                     ImageUtils.getMimeTypeFromPath(fileTransfer2.suggestedFilename);
               } else {
                  // Without a suggested name, only the file name of the largest picture path is
                  // used. For example, /pics/a1.png yields a1.png.
                  mimeType = ImageUtils.getMimeTypeFromPath(new File(fileTransfer2.largestPicturePath).getName());
               }
               if (mimeType == null || mimeType.isEmpty()) {
                  // The transfer's own contentType is the fallback when no type can be derived
                  // from either name.
                  mimeType = fileTransfer2.contentType;
               }

               activity.saveImage(fileTransfer2.largestPicturePath, mimeType);
            }
         }
         return true;
      }

      return false;
   }
}
