/*
 * Confirm callback that starts contact selection for the group, passing its name, the current
 * member count and the maximum held in maxMembers.
 */
package com.app.ui.activities;

import com.calvilio.group.Group;
import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.Callback;

final class GroupLobbyJoinAction implements Callback {
    final GroupLobbyActivity activity;

    GroupLobbyJoinAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        Group group = activity.groupService.getGroup(activity.getGroupUri());
        // memberCountObserver must already hold an Integer here, because intValue on null throws;
        // maxMembers is the value GroupLobbyMaxMembersTask sets.
        InviteManager.startSelectContactsForGroup(activity, activity.getGroupUri(), group.name, ((Integer) activity.memberCountObserver.getValue()).intValue(), activity.maxMembers);
    }
}
