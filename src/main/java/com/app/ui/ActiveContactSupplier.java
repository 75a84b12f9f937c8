/*
 * Supplies the id of the first participant in the conversation stored under the bar's contactId.
 * ContactStatusUpdater, ContactClickAction and VoiceCallAction read it through statusSupplier.
 */
package com.app.ui;

import com.app.observable.AsyncLoader;
import com.calvilio.request.Conversation;

final class ActiveContactSupplier extends AsyncLoader<String> {
	final ContactStatusActionBar owner;

	ActiveContactSupplier(final ContactStatusActionBar owner) {
		this.owner = owner;
	}

	@Override
	protected final String compute() {
		final String contactId;
		Conversation conversation = owner.contactStore.getConversation(owner.contactId);

		// An empty participant list yields an empty string, not null, and every caller stops on
		// isEmpty.
		contactId = conversation.participants.size() > 0 ? conversation.participants.get(0) : "";

		return contactId;
	}
}
