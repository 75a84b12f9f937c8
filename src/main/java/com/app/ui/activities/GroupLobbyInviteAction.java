/*
 * Confirm callback that looks up the current group and starts a group invite with its URI and
 * name.
 */
package com.app.ui.activities;

import com.calvilio.group.Group;
import com.calvilio.invite.InviteManager;
import com.app.ui.dialogs.Callback;

final class GroupLobbyInviteAction implements Callback {
    final GroupLobbyActivity activity;

    GroupLobbyInviteAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // The group is read when the dialog is confirmed, so the name passed on is the current
        // one.
        Group group = activity.groupService.getGroup(activity.getGroupUri());
        InviteManager.startGroupInvite(activity, activity.getGroupUri(), group.name);
    }
}
