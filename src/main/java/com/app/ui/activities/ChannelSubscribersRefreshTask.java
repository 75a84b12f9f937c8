package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class ChannelSubscribersRefreshTask extends BackgroundTask {
    final ChannelSubscribersActivity activity;

    ChannelSubscribersRefreshTask(ChannelSubscribersActivity channelsubscribersactivity) {
        super((byte) 0);
        activity = channelsubscribersactivity;
    }

    @Override
    protected final void run() {
        // An error takes priority over success. With neither, only the message bar is hidden.
        boolean success = activity.subscribersLoader.isSuccessful();
        if (activity.subscribersLoader.hasError()) {
            ChannelSubscribersActivity.access$1200(activity, activity.subscribersLoader.getError());
        } else if (success) {
            ChannelSubscribersActivity.access$1300(activity);
        } else {
            activity.hideMessageBar();
        }
    }
}
