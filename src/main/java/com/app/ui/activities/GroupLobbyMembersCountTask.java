/*
 * Background task that counts the group's pictures and passes that count to updatePictureTile.
 */
package com.app.ui.activities;

import java.util.List;

import com.app.observable.BackgroundTask;

final class GroupLobbyMembersCountTask extends BackgroundTask {
    final GroupLobbyActivity activity;

    GroupLobbyMembersCountTask(GroupLobbyActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        // The count comes from queryPictures, not queryMembers, so the tile receives the number of
        // pictures.
        int nbrMembers = ((List) activity.groupService.queryPictures(activity.getGroupUri()).getValue()).size();
        GroupLobbyActivity.updatePictureTile(activity, nbrMembers);
    }
}
