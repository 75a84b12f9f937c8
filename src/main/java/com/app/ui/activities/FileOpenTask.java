/*
 * Callback that opens or joins the channel named in a chat message's channel invitation. attempt
 * returns false and does nothing while the invitation state is MAYBE. Any other state makes it
 * call joinOrOpenChannel with false as the last argument and return true.
 */
package com.app.ui.activities;

import com.calvilio.request.ChannelInvitation;
import com.calvilio.request.ChatMessage;
import com.app.observable.BooleanCallback;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

final class FileOpenTask implements BooleanCallback {

   final FileTransferListener listener;
   final ChatMessage message;

   FileOpenTask(FileTransferListener listener1, ChatMessage message1) {
      listener = listener1;
      message = message1;
   }

   @Override
   public final boolean attempt() {
      ChannelInvitation channelInvitation =
         listener.activity.profileManager.getChannelInvitation(message.channelInvitationId);

      if (channelInvitation.state == TriState.MAYBE) {
         return false;
      }
      ChannelUtils.joinOrOpenChannel(listener.activity,
         channelInvitation.channelUri,
         false);
      return true;
   }
}
