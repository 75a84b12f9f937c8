/*
 * Background task that shows the group's member count and updates the chat tile with the number of
 * conversations that belong to this group.
 */
package com.app.ui.activities;

import java.util.List;

import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;

final class GroupLobbyRefreshTask extends BackgroundTask {
    final GroupLobbyActivity activity;

    GroupLobbyRefreshTask(GroupLobbyActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void update() {
        ItemSource source = activity.groupService.queryConversations();
        // MembershipFilter keeps only conversations whose groupUri matches the activity's,
        // ignoring case.
        MembershipFilter filter = new MembershipFilter(this, source);
        activity.memberNumber.setText(String.valueOf(((List) activity.groupService.queryMembers(activity.getGroupUri()).getValue()).size()));
        int count = filter.getItems().size();
        // When no conversation matches, the chat tile is left as it was.
        if (count > 0) {
            GroupLobbyActivity.updateChatTile(activity, count);
        }
    }
}
