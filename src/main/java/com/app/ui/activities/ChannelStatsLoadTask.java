/*
 * Loads stats for the selected period and, once the result is no longer MAYBE, binds engagement
 * percentages and join methods and returns true; while it is MAYBE it returns false.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class ChannelStatsLoadTask extends BackgroundTask2 {
    final ChannelStatsActivity activity;

    ChannelStatsLoadTask(ChannelStatsActivity channelstatsactivity) {
        super();
        activity = channelstatsactivity;
    }

    @Override
    protected final boolean attempt() {
        // The key combines the channel URI with selectedPeriod, so each period is fetched
        // separately.
        activity.stats = activity.api.getChannelStats(ChannelStatsHelper.statsKey(activity.getChannelUri(), activity.selectedPeriod));
        if (activity.stats.getState() != TriState.MAYBE) {
            ChannelStatsActivity.bindEngagementPercentages(activity);
            ChannelStatsActivity.updateJoinMethods(activity);
            return true;
        } else {
            return false;
        }
    }
}
