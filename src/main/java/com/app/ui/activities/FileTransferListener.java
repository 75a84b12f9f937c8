/*
 * Routes timed and tapped chat items to background callbacks, but only for messages that carry a
 * channel invitation id. A timed item queues a subscribe attempt that carries its time to the next
 * event. A tapped item queues an open-or-join attempt.
 */
package com.app.ui.activities;

import com.calvilio.request.ChatMessage;
import com.app.observable.BackgroundTask2;
import com.calvilio.ui.messages.ItemActionListener;

final class FileTransferListener implements ItemActionListener {

   final ConversationActivity activity;

   FileTransferListener(ConversationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemTimed(ChatMessage message, long timeToNextEvent) {
      if (!message.channelInvitationId.isEmpty())
         BackgroundTask2.run(new SocialInviteTask(this, message, timeToNextEvent));
   }

   @Override
   public final void onItemEvent(ChatMessage message) {
      if (!message.channelInvitationId.isEmpty())
         BackgroundTask2.run(new FileOpenTask(this, message));
   }
}
