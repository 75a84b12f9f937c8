/*
 * A FilteredList over an ItemSource that keeps only incoming, unread ContactInvitation items whose
 * status is not "Accepted".
 */
package com.calvilio.request;

import com.calvilio.livelist.FilteredList;
import com.app.observable.ItemSource;

final class PendingInvitationFilter extends FilteredList {
	final UserProfileManager source2;
	
	PendingInvitationFilter(UserProfileManager source2, ItemSource itemSource) {
		super(itemSource);
		this.source2 = source2;
	}

	@Override
	protected final boolean accept(Object item) {
		// Any item that is not a ContactInvitation throws ClassCastException here.
		final ContactInvitation invite = (ContactInvitation) item;
		return !invite.status.equals("Accepted") && invite.incoming && !invite.read;
	}
}
