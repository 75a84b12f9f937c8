/*
 * Click handler for the channels dialog that SocialInviteTask shows. A click subscribes to the
 * stored invitation with the task's stored time as the min age and then dismisses the dialog, so
 * in that case the subscription waits for the click.
 */
package com.app.ui.activities;

import com.calvilio.request.ChannelInvitation;
import com.app.ui.dialogs.ChannelsDialog;
import com.app.ui.dialogs.DialogClickCallback;

final class InviteDialogListener implements DialogClickCallback {

   final SocialInviteTask task;
   final ChannelInvitation invitation;
   final ChannelsDialog dialog;

   InviteDialogListener(SocialInviteTask task1, ChannelInvitation channelInvitation1,
                        ChannelsDialog channelsDialog) {
      task = task1;
      invitation = channelInvitation1;
      dialog = channelsDialog;
   }

   @Override
   public final void onClick() {
      task.subscribe(invitation, task.time);
      dialog.dismiss();
   }
}
