/*
 * Background task for the item most recently added to the conversation, which it reads from the
 * handler when execute runs. A file transfer takes priority: once its state is YES, the transfer
 * is stored on the activity and a file picker opens in save mode. Otherwise, a picture whose
 * verdict is YES is accepted, either as a higher-quality copy or as a plain send.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.calvilio.request.FileTransfer2;
import com.calvilio.request.PictureAcceptHigherQualityRequest;
import com.calvilio.request.PictureAcceptSendRequest;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class TransferSaveTask extends BackgroundTask2 {

   final ConversationTransferHandler handler;

   TransferSaveTask(ConversationTransferHandler handler) {
      super();
      this.handler = handler;
   }

   @Override
   protected final boolean execute() {
      if (!handler.lastAddedMessage.fileTransferId.isEmpty()) {
         // The fetched transfer is written to the activity's saveFileTransfer before its state is
         // checked, so the field is overwritten even when execute then returns false.
         handler.activity.saveFileTransfer = handler.activity.profileManager.getFileTransfer(handler.lastAddedMessage.fileTransferId);
         if (handler.activity.saveFileTransfer == null || handler.activity.saveFileTransfer.transferState != TriState.YES) {
            return false;
         }

         Intent saveFileIntent = new Intent(handler.activity, FilePickerActivity.class);

         saveFileIntent.putExtra("extra_save_mode", true);
         saveFileIntent.putExtra("extra_save_suggested_filename",
                                 handler.activity.saveFileTransfer.suggestedFilename);
         saveFileIntent.putExtra("extra_active_file_transfert_id",
                                 handler.activity.saveFileTransfer.id);
         saveFileIntent.putExtra("extra_conversation_uri", handler.activity.conversationUri);
         // Request code 4 differs from the code 1 used by the invite pickers.
         handler.activity.startActivityForResult(saveFileIntent, 4);
      } else {

         if (!handler.lastAddedMessage.pictureTransferId.isEmpty()) {
            FileTransfer2 fileTransfer2 =
               handler.activity.profileManager.getPicture(handler.lastAddedMessage.pictureTransferId);

            if (fileTransfer2 == null || fileTransfer2.verdict != TriState.YES) {
               return false;
            }
            // When higherQualityRequestReceived is set, the higher-quality acceptance is sent in
            // place of the normal send acceptance.
            if (fileTransfer2.higherQualityRequestReceived) {
               ((UserProfileManager) handler.activity.profileManager).deleteRequest(new PictureAcceptHigherQualityRequest(
                  handler.lastAddedMessage.pictureTransferId));
            } else {
               ((UserProfileManager) handler.activity.profileManager).deleteRequest(new PictureAcceptSendRequest(
                  handler.lastAddedMessage.pictureTransferId));
            }
         }
      }
      // This line is also reached when the message has neither id; nothing is sent and true is
      // returned.
      return true;
   }
}
