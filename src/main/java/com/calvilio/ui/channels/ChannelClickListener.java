/*
 * Handles a tap on a channel item by closing the activity's menu, then asking the user to confirm
 * either deleting the channel or leaving it.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ChannelUtils;
import com.calvilio.request.ChannelDetails;

final class ChannelClickListener implements View.OnClickListener {

    final MyChannelsFragment owner;
    final ChannelDetails channel;

    ChannelClickListener(MyChannelsFragment owner, ChannelDetails channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("bottomItem Clicked", MyChannelsFragment.class);
        owner.activity.closeMenu();
        // Owners are offered deletion by uri; everyone else is offered leaving, which receives the
        // whole channel object.
        if (this.channel.isOwner) {
            ChannelUtils.confirmDeleteChannel(this.channel.uri, owner.activity);
        } else {
            ChannelUtils.confirmLeaveChannel(this.channel, owner.activity);
        }
    }

}
