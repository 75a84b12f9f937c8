/*
 * Background pass over a LocationSession's pending message ids. An id stays pending while its
 * message, its text context or its Briroto ticket is still unknown. Found tickets are stored by
 * sender, and all other ids are dropped. The pass then sets activeState true only if some stored
 * ticket is found and not expired.
 */
package com.app.util.briroto;

import com.app.observable.BackgroundTask;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Message;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class RefreshTask extends BackgroundTask {
	
	final LocationSession session;
	
	RefreshTask(LocationSession session) {
		super((byte) 0);
		this.session = session;
	}

	@Override
	protected void compute() {
		final List<String> stillPending = new ArrayList<String>();
		for (String pending : session.pendingIds.getItems()) {
			long messageId = 0;
			try { 
				// An id that is not a number is looked up as message 0.
				messageId = Long.parseLong(pending);
			} catch (NumberFormatException ex) {}
			final ChatMessage message = session.app.makeKey(session.conversationKey, messageId);
			if (TriState.MAYBE == message.verdict) {
				stillPending.add(pending);
				continue;
			}
			if (message.type.equals("TextWithContext")) {
				final Message textChat = session.app.getTextMessageContext(message.textMessageContextId);
				if (TriState.MAYBE == textChat.state) {
					stillPending.add(pending);
					continue;
				}
				final String id = ConversationHelper.getBrirotoId(textChat);
				// Messages with no Briroto id leave the pending list.
				if (!id.equals("")) {
					// Only a ticket that has been found (state YES) is stored; a MAYBE placeholder
					// keeps the message pending for a later pass.
					if (TriState.YES == TicketRegistry.getTicketState(id).get().state) {
						session.tickets.put(message.senderUri, TicketRegistry.getTicketState(id));
					} else {
						stillPending.add(pending);
						continue;
					}
				}
			}
		}
		// Writing back only when the list changed means a pass that resolved nothing leaves
		// pendingIds untouched.
		if (!stillPending.equals(session.pendingIds.getItems())) {
			session.pendingIds.setItems(stillPending);
		}
		boolean active = false;
		final Set<String> keys = session.tickets.keySet();
		for (String key : keys) {
			final TicketInfo info = session.tickets.get(key).get();
			if(TriState.YES == info.state) {
				active |= !info.expired;
			}
		}
		session.activeState.set(active);
	}

};
