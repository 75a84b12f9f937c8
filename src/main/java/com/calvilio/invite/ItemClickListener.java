/*
 * Handles taps on an invite list row: the ContactEntry at the tapped position is read from the
 * adapter, enhanced entries go straight to inviteContact, and all others first get
 * showInviteOptions.
 */
package com.calvilio.invite;

import android.view.View;
import android.widget.AdapterView;

import com.app.iceberg.ContactEntry;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final InvitesFragment fragment;
	
	ItemClickListener(InvitesFragment invitesFragment) {
		fragment = invitesFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactEntry item = (ContactEntry) parent.getAdapter().getItem(position);
		if (item.isEnhanced())
			InvitesFragment.inviteContact(fragment, item);
		else
			InvitesFragment.showInviteOptions(fragment, item);
	}
}
