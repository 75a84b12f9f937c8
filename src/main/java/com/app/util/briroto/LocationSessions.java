package com.app.util.briroto;

import com.app.BrirotoManager;

/**
 * Drops what is kept about a conversation's location shares once the conversation is removed.
 */
public final class LocationSessions {

	private LocationSessions() {
	}

	public static void clear(String conversationId) {
		final TicketCache helper = BrirotoManager.getInstance().getHelper();
		if (null != helper && null != conversationId && null != helper.cache.get(conversationId)) {
			helper.cache.remove(conversationId);
			helper.storage.save(helper.cache);
		}
	}
}
