package com.app.ui.activities;

import com.app.ui.dialogs.Callback;
import com.calvilio.group.Group;
import com.calvilio.invite.InviteManager;

/**
 * Invite by barcode: scans the invitee's barcode; the result comes back with request code 0.
 */
final class InviteByBarcodeListener implements Callback {
	final GroupLobbyActivity activity;

	InviteByBarcodeListener(GroupLobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		Group group = activity.groupService.getGroup(activity.getGroupUri());
		InviteManager.getInstance(activity.getApplicationContext()).startGroupScan(activity, group.name, activity.getGroupUri());
	}
}
