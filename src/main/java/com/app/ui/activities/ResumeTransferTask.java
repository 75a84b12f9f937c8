/*
 * Background task that hands the selected message's picture transfer to the activity's
 * handlePictureTransfer. execute returns false while the message or picture verdict is not YES. It
 * returns true after handing the picture over, or when the message has no picture id.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.calvilio.request.FileTransfer2;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class ResumeTransferTask extends BackgroundTask2 {

   final ConversationActivity activity;

   ResumeTransferTask(ConversationActivity activity1) {
      super();
      activity = activity1;
   }

   @Override
   protected final boolean execute() {
      if (activity.selectedMessage.verdict == TriState.YES) {
         if (!TextUtils.isEmpty(activity.selectedMessage.pictureTransferId)) {
            FileTransfer2 fileTransfer2 = activity.profileManager.getPicture(activity.selectedMessage.pictureTransferId);
            if (fileTransfer2.verdict == TriState.YES) {
               activity.handlePictureTransfer(fileTransfer2);
            } else {
               return false;
            }
         }
         return true;
      }

      return false;
   }
}
