package com.app.ui.activities;

import android.content.Intent;

import com.app.observable.BooleanCallback;
import com.app.util.ChannelUtils;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;

/**
 * Loads the previewed channel into channelInfo when a result comes back before it was loaded,
 * then reposts that result.
 */
final class PreviewChannelRepostCallback implements BooleanCallback {
    final PreviewChannelActivity activity;
    final Intent data;

    PreviewChannelRepostCallback(PreviewChannelActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final boolean call() {
        ChannelDetails channel = this.activity.appContext.dataStore.getChannel(this.activity.getChannelUri());
        if (channel.getState() == TriState.MAYBE) {
            return false;
        }
        this.activity.channelInfo = channel;
        ChannelUtils.sendImageRepost(this.data, this.activity, channel);
        return true;
    }
}
