/*
 * Selection callback that just finishes the stats activity when onShow fires, with no saving or
 * checks.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class ChannelStatsCloseHandler extends SelectionCallbacks {

    final ChannelStatsActivity activity;

    ChannelStatsCloseHandler(ChannelStatsActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public final void onShow() {
        activity.finish();
    }
}
