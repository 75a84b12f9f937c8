/*
 * Runs on the received invite screen and reads the pending invitation by the screen's id. A
 * missing invitation closes the screen. Otherwise the task fills the avatar, name, PIN, greeting
 * and date views, and the invitation is marked read the first time it shows as present and unread.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;
import com.app.util.TimeUtils;
import com.app.util.TriState;
import com.calvilio.invite.InviteManager;
import com.calvilio.request.ContactInvitation;

/**
 * Fills the received invite screen from the pending contact and marks it read; closes the screen
 * once the invitation is gone.
 */
final class PendingInviteSyncTask extends BackgroundTask {
	final ReceivedPendingInviteActivity activity;

	PendingInviteSyncTask(ReceivedPendingInviteActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void run() {
		ContactInvitation invitation = activity.dataStore.getPendingContact(activity.pendingContactId);
		// NO means the invitation no longer exists; this is checked before any view is touched.
		// The isFinishing check avoids calling finish twice.
		if (invitation.getState() == TriState.NO) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
			return;
		}
		// Stores the sender on the activity so that other parts of the screen can use it after
		// this run.
		activity.contact = activity.dataStore.getUser(invitation.userUri);
		activity.avatarView.setObservableImage(activity.dataStore.fetchContactConversation(activity.contact));
		activity.nameView.setText(InviteManager.getInviteName(activity.getApplicationContext(), activity.contact, invitation));
		activity.pinView.setText(activity.contact.pin);
		activity.messageView.setText(invitation.greeting);
		activity.dateView.setText(TimeUtils.formatDateLong(activity.getApplicationContext(), invitation.timestamp));
		// Only a confirmed, unread invitation is marked; a MAYBE state still fills the views but
		// doesn't mark anything read.
		if (invitation.getState() == TriState.YES && !invitation.read) {
			ReceivedPendingInviteActivity.markAsRead(activity);
		}
	}
}
