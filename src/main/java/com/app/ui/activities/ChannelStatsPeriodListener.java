/*
 * Maps a spinner position to a period from JOIN_PERIODS and reactivates visitsLoader to load for
 * it.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.OnPositionSelectedListener;

final class ChannelStatsPeriodListener implements OnPositionSelectedListener {

    final ChannelStatsActivity activity;

    ChannelStatsPeriodListener(ChannelStatsActivity channelstatsactivity) {
        super();
        activity = channelstatsactivity;
    }

    @Override
    public final void onPositionSelected(int i) {
        // Only positions up to 4 reach the array; position 5 or higher is logged as an error and
        // the current period is kept.
        if (i > 4) {
            AppLogger.logError(new IndexOutOfBoundsException(
                    "time period spinner position out of range"));
            return;
        } else {
            activity.selectedPeriod = ChannelStatsActivity.JOIN_PERIODS[i];
            activity.visitsLoader.activate();
            return;
        }
    }
}
