/*
 * Background task of a channel details fragment that, when run, takes the fragment's current
 * channel and fills the views, but only once the channel is known to exist.
 */
package com.calvilio.ui.channels;

import com.app.observable.BackgroundTask;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;

/**
 * Shows the channel's details whenever they change.
 */
final class ChannelDetailsBinder extends BackgroundTask {
    final ChannelDetailsFragment owner;

    ChannelDetailsBinder(ChannelDetailsFragment fragment) {
        super((byte) 0);
        this.owner = fragment;
    }

    @Override
    public final void run() {
        ChannelDetails channel = owner.channelHolder.get();
        // MAYBE or NO leaves the views untouched, so nothing is bound for a channel still loading
        // or not found.
        if (channel.triState == TriState.YES) {
            owner.bindChannel(channel);
        }
    }
}
