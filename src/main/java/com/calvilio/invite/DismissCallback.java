/*
 * Dialog callback that, on confirm, hands its stored fragment and contact entry to
 * InvitesFragment.inviteBySms.
 */
package com.calvilio.invite;

import com.app.iceberg.ContactEntry;
import com.app.ui.dialogs.Callback;

final class DismissCallback implements Callback {

	final InvitesFragment fragment;
	final ContactEntry invite;

	DismissCallback(InvitesFragment invitesFragment, ContactEntry contactEntry) {
		fragment = invitesFragment;
		invite = contactEntry;
	}

	@Override
	public final void onConfirm() {
		InvitesFragment.inviteBySms(fragment, invite);
	}
}
