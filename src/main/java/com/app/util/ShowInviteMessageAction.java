/*
 * Starts a channel invitation through InviteManager, using the channel's default invitation
 * message or, when that is blank, a built-in message that names the channel.
 */
package com.app.util;

import android.app.Activity;
import android.content.res.Resources;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BooleanCallback;
import com.calvilio.invite.InviteManager;
import com.calvilio.request.ChannelDetails;

final class ShowInviteMessageAction implements BooleanCallback {
    final String channelId;
    final Activity activity;

    ShowInviteMessageAction(String channelId, Activity activity) {
        this.channelId = channelId;
        this.activity = activity;
    }

    @Override
    public boolean tryRun() {
        ChannelDetails channelDetails = Alaska.getModel().getChannel(channelId);
        // While triState is MAYBE, the invite is not started and false is returned.
        if (channelDetails.triState == TriState.MAYBE) return false;
        String invitationMessage = channelDetails.defaultInvitationMessage;
        if (StringUtils.isBlank(invitationMessage)) {
            Resources resources = activity.getResources();
            if (channelDetails.isOwner) {
                // Owners get the private or public owner text depending on isPrivate, and
                // non-owners get the subscriber text; each is formatted with the channel's display
                // name.
                invitationMessage = resources.getString(channelDetails.isPrivate ? R.string.owned_channel_invite_default_message_private : R.string.owned_channel_invite_default_message_public, channelDetails.displayName);
            }
            else {
                invitationMessage = resources.getString(R.string.subscribed_channel_invite_default_message, channelDetails.displayName);
            }
        }
        InviteManager.startChannelInvite(activity, channelDetails.uri, invitationMessage);
        return true;
    }
}
