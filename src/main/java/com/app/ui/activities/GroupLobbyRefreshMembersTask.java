/*
 * Background task that reads the group's lists through queryLists and then calls updateListTile,
 * which takes only the activity.
 */
package com.app.ui.activities;

import java.util.List;

import com.app.observable.BackgroundTask;

final class GroupLobbyRefreshMembersTask extends BackgroundTask {
    final GroupLobbyActivity activity;

    GroupLobbyRefreshMembersTask(GroupLobbyActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        ((List) activity.groupService.queryLists(activity.getGroupUri()).getValue()).size();
        GroupLobbyActivity.updateListTile(activity);
    }
}
