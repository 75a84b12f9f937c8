/*
 * Async loader that yields the number of members in the current group.
 */
package com.app.ui.activities;

import java.util.List;

import com.app.observable.AsyncLoader;

final class GroupLobbyCountTask extends AsyncLoader {
    final GroupLobbyActivity activity;

    GroupLobbyCountTask(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object load() {
        // The int size is autoboxed to an Integer as the loader's result.
        return ((List) activity.groupService.queryMembers(activity.getGroupUri()).getValue()).size();
    }
}
