package com.app.ui.activities;

import com.app.observable.BooleanCallback;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;

/**
 * Loads the previewed channel into channelInfo when a result comes back before it was loaded.
 */
final class PreviewChannelRepostCallback implements BooleanCallback {
    final PreviewChannelActivity activity;

    PreviewChannelRepostCallback(PreviewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean call() {
        ChannelDetails channel = this.activity.appContext.dataStore.getChannel(this.activity.getChannelUri());
        if (channel.getState() == TriState.MAYBE) {
            return false;
        }
        this.activity.channelInfo = channel;
        return true;
    }
}
