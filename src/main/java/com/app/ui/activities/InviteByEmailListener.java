package com.app.ui.activities;

import com.app.Alaska;
import com.app.ui.dialogs.Callback;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;

/**
 * Invite by e-mail: asks for the group's invite code; GroupBarCodeListener hands the reply to
 * the activity, which mails it.
 */
final class InviteByEmailListener implements Callback {
	final GroupLobbyActivity activity;

	InviteByEmailListener(GroupLobbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm() {
		// The listener is registered before the request goes out, so a quick reply is still seen.
		Alaska.getSessionStore().sessionStore.service.connection.addListener(new GroupBarCodeListener(activity));
		((GroupClient) Alaska.getSessionStore().sessionStore).send(ActionFactory.createGroupSubscribe(activity.getGroupUri()));
	}
}
