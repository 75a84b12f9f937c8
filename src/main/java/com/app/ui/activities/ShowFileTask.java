/*
 * Background task that hands the selected message's file transfer to the activity's saveVoiceNote.
 * execute returns false until both the message verdict and the transfer state are YES. It returns
 * true after saving, or when the message has no file transfer id.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.calvilio.request.FileTransfer;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class ShowFileTask extends BackgroundTask2 {
   final ConversationActivity activity;

   ShowFileTask(ConversationActivity activity1) {
      super();
      activity = activity1;
   }

   @Override
   protected final boolean execute() {
      if (activity.selectedMessage.verdict == TriState.YES) {
         if (!TextUtils.isEmpty(activity.selectedMessage.fileTransferId)) {
            FileTransfer fileTransfer =
               activity.profileManager.getFileTransfer(activity.selectedMessage.fileTransferId);

            if (fileTransfer.transferState != TriState.YES)
               return false;
            activity.saveVoiceNote(fileTransfer);
         }
         return true;
      }

      return false;
   }
}
