/*
 * Confirm callback that starts a group scan for the current group through the shared InviteManager
 * instance, passing the group's name and URI with flag 0.
 */
package com.app.ui.activities;

import com.calvilio.group.Group;
import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.Callback;

final class GroupLobbyShareAction implements Callback {
    final GroupLobbyActivity activity;

    GroupLobbyShareAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // Unlike the invite and join actions, this one passes group.uri from the loaded group
        // instead of getGroupUri.
        Group group = activity.groupService.getGroup(activity.getGroupUri());
        InviteManager inviteManager = InviteManager.getInstance(activity.getApplicationContext());
        inviteManager.startGroupScanWithFlag(activity, group.name, group.uri, 0);
    }
}
