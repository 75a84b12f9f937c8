/*
 * Dialog callback that, on confirm, hands its stored fragment and contact entry to
 * InvitesFragment.inviteByEmail.
 */
package com.calvilio.invite;

import com.app.iceberg.ContactEntry;
import com.app.ui.dialogs.Callback;

final class AcceptCallback implements Callback {
	final InvitesFragment fragment;
	final ContactEntry invite;

	AcceptCallback(InvitesFragment invitesFragment, ContactEntry contactEntry) {
		fragment = invitesFragment;
		invite = contactEntry;
	}

	@Override
	public final void onConfirm() {
		InvitesFragment.inviteByEmail(fragment, invite);
	}
}
