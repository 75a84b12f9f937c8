/*
 * Persists, for each conversation id, the invite code of the outgoing Briroto ticket next to an
 * incoming collection. The stored data is loaded once at construction, and removeOutgoing saves
 * it. findTicket resolves a code to a ticket only through the Briroto instance given to
 * setBriroto, which is fixed after the first non-null call.
 */
package com.app.util.briroto;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GStorageUnit;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Container for persisted Briroto invitation data
 */
public final class TicketCache implements GCommon {

	private GBriroto briroto = null;
	public       GPrimitive cache;
	public final GStorageUnit storage;

	public TicketCache(Object context, String path) {
		storage = CoreFactory.createStorage(context, path);

		// When nothing has been stored yet, a container from CoreFactory.createPrimitive(2) is
		// used instead.
		cache = storage.load();
		if (null == cache) {
			cache = CoreFactory.createPrimitive(2);
		}
	}

	public final void setBriroto(GBriroto app) {
		if (null == briroto && null != app) {
			briroto = app;
		}
	}

	public final void removeOutgoing(String conversationId, String code) {
		if (null != conversationId && null != code) {
			final GPrimitive conversation = cache.get(conversationId);
			if (null != conversation) {
				final GPrimitive outgoing = conversation.get(CoreFactory.createString("outgoing"));
				if (null != outgoing) {
					// Only a matching code is removed. The conversation entry itself is removed
					// only when its incoming collection is then empty.
					if (outgoing.getString().equals(code)) {
						conversation.remove(CoreFactory.createString("outgoing"));
						final GPrimitive incoming = conversation.get(CoreFactory.createString("incoming"));
						if (0 == incoming.size()) {
							cache.remove(conversationId);
						}
					}
					// Saved whenever an outgoing entry exists, even if the code did not match.
					storage.save(cache);
				}
			}
		}
	}

	public final boolean hasTicket(String conversationId) {
		return null != getTicketCode(conversationId);
	}
	
	public final String getTicketCode(String conversationId) {
		String code = null;
		if (null != conversationId) {
			final GPrimitive conversation = cache.get(conversationId);
			if (null != conversation) {
				final GPrimitive outgoing = conversation.get(CoreFactory.createString("outgoing"));
				if (null != outgoing) {
					code = outgoing.getString();
				}
			}
		}

		return code;
	}

	/**
	 * Returns null unless Briroto is set, started and its history is synced, so callers must
	 * handle null.
	 */
	public final GTicket findTicket(String code) {
		if (null != code && null != briroto && briroto.isStarted() && briroto.getHistoryManager().isSynced()) {
			return briroto.getHistoryManager().findTicketByInviteCode(code);
		} else {
			return null;
		}
	}

	public final ArrayList<String> getConversationIds() {
		return Collections.list(cache.getKeys());
	}

	public static void removeValue(GPrimitive container, String value) {
		final int len = container.size();
		for (int i=0; i<len; ++i) {
			final String item = container.getString(i);
			if (value.equals(item)) {
				// Stopping after the first match means only one copy of a repeated value is
				// removed, and the fixed len is never used after the indexes shift.
				container.remove(i);
				break;
			}
		}
	}

}
