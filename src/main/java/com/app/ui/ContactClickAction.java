/*
 * Passes the first participant to onContactClick. It returns false without calling it when the
 * conversation has no participants.
 */
package com.app.ui;

import com.app.observable.BackgroundTask2;

final class ContactClickAction extends BackgroundTask2 {
	final ContactStatusActionBar owner;

	ContactClickAction(final ContactStatusActionBar owner) {
		this.owner = owner;
	}

	@Override
	protected final boolean run() {
		final String contactId = owner.statusSupplier.get();

		if (contactId.isEmpty()) { return false; }
		
		owner.onContactClick(contactId);
		
		return true;
	}
	
}
