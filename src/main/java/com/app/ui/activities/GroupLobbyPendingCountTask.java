/*
 * Background task that counts the group's upcoming events and passes the count to
 * updateEventsTile.
 */
package com.app.ui.activities;

import java.util.List;

import com.app.observable.BackgroundTask;

final class GroupLobbyPendingCountTask extends BackgroundTask {
    final GroupLobbyActivity activity;

    GroupLobbyPendingCountTask(GroupLobbyActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        // An empty event list gives 0, which is still passed on to the tile.
        int pendingCount = ((List) activity.groupService.queryEventsUpcoming(activity.getGroupUri()).getValue()).size();
        GroupLobbyActivity.updateEventsTile(activity, pendingCount);
    }
}
