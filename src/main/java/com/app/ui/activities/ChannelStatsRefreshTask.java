/*
 * Requests the channel's stats and, once that request is no longer MAYBE, fetches the AllTime
 * stats; when those are settled too, it binds counts and engagements and activates visitsLoader. A
 * MAYBE at either step returns false.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class ChannelStatsRefreshTask extends BackgroundTask2 {
    final ChannelStatsActivity activity;

    ChannelStatsRefreshTask(ChannelStatsActivity channelstatsactivity) {
        super();
        activity = channelstatsactivity;
    }

    @Override
    protected final boolean attempt() {
        if (activity.api.requestChannelStats(activity.getChannelUri()) != TriState.MAYBE) {
            activity.stats = activity.api.getChannelStats(ChannelStatsHelper.statsKey(activity.getChannelUri(), "AllTime"));
            if (activity.stats.getState() != TriState.MAYBE) {
                activity.bindCounts();
                activity.bindEngagements();
                activity.visitsLoader.activate();
                return true;
            }
        }
        return false;
    }
}
