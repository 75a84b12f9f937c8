package com.app.ui.activities;

import com.app.ui.dialogs.Callback;
import com.calvilio.group.Group;
import com.calvilio.invite.InviteManager;

/**
 * Invite a contact: opens the contact picker in group invite mode, with the member count and limit.
 */
final class InviteContactListener implements Callback {
	final GroupLobbyActivity activity;

	InviteContactListener(GroupLobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		Group group = activity.groupService.getGroup(activity.getGroupUri());
		InviteManager.startSelectContactsForGroup(activity, activity.getGroupUri(), group.name, activity.memberCountObserver.get().intValue(), activity.maxMembers);
	}
}
