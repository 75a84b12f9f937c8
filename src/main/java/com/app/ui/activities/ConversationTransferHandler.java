/*
 * Reacts to chat items in the conversation list. An added item is stored in lastAddedMessage, and
 * a shared save task is started to act on its transfer. A removed or updated item gets a cancel
 * request for each transfer id it carries.
 */
package com.app.ui.activities;

import com.calvilio.request.ChatMessage;
import com.calvilio.request.FileTransferCancelRequest;
import com.calvilio.request.PictureCancelRequest;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask2;
import com.calvilio.ui.messages.ItemChangeListener;

final class ConversationTransferHandler implements ItemChangeListener {

   final ConversationActivity activity;
   private final BackgroundTask2 saveTask;
   ChatMessage lastAddedMessage;

   ConversationTransferHandler(ConversationActivity activity) {
      this.activity = activity;
      // One task instance is built per handler and restarted for every added item. It reads
      // lastAddedMessage when it executes, not when start is called.
      saveTask = new TransferSaveTask(this);
   }

   @Override
   public final void onItemAdded(ChatMessage message) {
      lastAddedMessage = message;
      saveTask.start();
   }

   @Override
   public final void onItemRemoved(ChatMessage message) {
      onItemUpdated(message);
   }

   @Override
   public final void onItemUpdated(ChatMessage message) {
      // The two checks are independent, so a message that carries both ids produces two cancel
      // requests.
      if (!message.fileTransferId.isEmpty()) {
         ((UserProfileManager) activity.profileManager).deleteRequest(new FileTransferCancelRequest(message.fileTransferId));
      }

      if (!message.pictureTransferId.isEmpty()) {
         ((UserProfileManager) activity.profileManager).deleteRequest(new PictureCancelRequest(message.pictureTransferId));
      }
   }
}
