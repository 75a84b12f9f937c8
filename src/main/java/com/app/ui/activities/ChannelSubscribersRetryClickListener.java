/*
 * Click listener that reruns loadSubscribers on the activity, whatever view was clicked; the view
 * argument is ignored.
 */
package com.app.ui.activities;

import android.view.View;

final class ChannelSubscribersRetryClickListener implements android.view.View.OnClickListener {
    final ChannelSubscribersActivity activity;

    ChannelSubscribersRetryClickListener(ChannelSubscribersActivity channelsubscribersactivity) {
        activity = channelsubscribersactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.loadSubscribers();
    }
}
