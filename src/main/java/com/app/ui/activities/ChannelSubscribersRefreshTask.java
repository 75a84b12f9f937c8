/*
 * Updates the message bar from the loader's state, with an error taking precedence: an error is
 * shown first, a pending load shows searching, and otherwise the bar is hidden.
 */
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
        boolean success = activity.subscribersLoader.isPending();
        if (activity.subscribersLoader.hasError()) {
            ChannelSubscribersActivity.showError(activity, activity.subscribersLoader.getError());
        } else if (success) {
            ChannelSubscribersActivity.showSearching(activity);
        } else {
            activity.hideMessageBar();
        }
    }
}
