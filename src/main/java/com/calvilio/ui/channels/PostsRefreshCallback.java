/*
 * When the owner's channel state is YES, refreshes the shown location from the details loader for
 * that channel's URI. Any other state leaves the location unchanged.
 */
package com.calvilio.ui.channels;

import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class PostsRefreshCallback extends BackgroundTask {
    final ChannelDetailsFragment owner;

    PostsRefreshCallback(ChannelDetailsFragment fragment) {
        super((byte) 0);
        this.owner = fragment;
    }

    @Override
    public final void run() {
        if (owner.channelHolder.get().triState == TriState.YES) {
            owner.updateLocation(owner.channelDetailsLoader.getLocation(owner.getChannelUri()));
        }
    }
}
