/*
 * Selection callback whose onShow finishes the subscribers activity; no other state is touched.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class ChannelSubscribersCloseHandler extends SelectionCallbacks {
    final ChannelSubscribersActivity activity;

    ChannelSubscribersCloseHandler(ChannelSubscribersActivity channelsubscribersactivity) {
        super();
        activity = channelsubscribersactivity;
    }

    @Override
    public final void onShow() {
        activity.finish();
    }
}
