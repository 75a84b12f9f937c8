/*
 * Subscribes to the channel from a chat message's invitation once the invitation has loaded.
 * attempt returns false while its state is MAYBE. Otherwise it subscribes at once or, when channel
 * status is disabled, shows a channels dialog whose click subscribes instead. It returns true in
 * either case.
 */
package com.app.ui.activities;

import java.util.UUID;

import com.calvilio.request.ChannelInvitation;
import com.calvilio.request.ChannelSubscribeRequest;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BooleanCallback;
import com.app.ui.dialogs.ChannelsDialog;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

final class SocialInviteTask implements BooleanCallback {

   final FileTransferListener listener;
   final ChatMessage message;
   final long time;

   SocialInviteTask(FileTransferListener listener1, ChatMessage message1, long timeToNextEvent) {
      listener = listener1;
      message = message1;
      time = timeToNextEvent;
   }

   @Override
   public final boolean attempt() {
      ChannelInvitation channelInvitation = listener.activity.profileManager.getChannelInvitation(message.channelInvitationId);

      if (channelInvitation.state == TriState.MAYBE)
         return false;

      if (ChannelUtils.isStatusDisabled()) {
         ChannelsDialog channelsdialog = new ChannelsDialog(listener.activity);
         channelsdialog.setListener(new InviteDialogListener(this, channelInvitation, channelsdialog));
         channelsdialog.show();
      } else {
         subscribe(channelInvitation, time);
      }
      return true;
   }

   final void subscribe(ChannelInvitation channelInvitation, long minAge) {
      ChannelSubscribeRequest subscribeRequest = InvitationsLoader.createChannelSubscribe(channelInvitation.channelUri, "socialInvitation");
      // minAge is the timeToNextEvent passed by the listener, or the same stored time when the
      // dialog calls this method.
      subscribeRequest.withMinAge(minAge);

      // The cookie is the channel URI followed by a random 36-character UUID, so each attempt gets
      // a distinct cookie. The error handler subscribes on that cookie.
      String cookie = channelInvitation.channelUri + UUID.randomUUID().toString();
      subscribeRequest.withCookie(cookie);

      InviteErrorHandler errorHandler = new InviteErrorHandler(this, channelInvitation.channelUri);
      // The handler is registered on the cookie before the request is handed to the profile
      // manager.
      errorHandler.subscribe(cookie, listener.activity);

      ((UserProfileManager) listener.activity.profileManager).deleteRequest(subscribeRequest);
   }
}
