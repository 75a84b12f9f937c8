/*
 * Per-conversation state shared by two workers. ElementListListener fills pendingIds, and
 * RefreshTask drains them into tickets and sets activeState to whether any sender holds a live
 * ticket.
 */
package com.app.util.briroto;

import com.calvilio.events.MessageListener;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.calvilio.request.UserProfileManager;
import com.app.util.ObservableValue;
import com.app.util.PendingIdList;

import java.util.HashMap;
import java.util.Map;

public final class LocationSession {

	public final String conversationId;
	public final ObservableValue<Boolean> activeState = new ObservableValue<Boolean>(false);
	public final MessageListener listener = new ElementListListener(this);
	public String cookie = "";

	final String conversationKey;
	final PendingIdList<String> pendingIds = new PendingIdList<String>();
	public final UserProfileManager app;
	/**
	 * Keyed by sender uri, so a later ticket from the same sender replaces an earlier one.
	 */
	final Map<String, ItemSource<TicketInfo>> tickets = new HashMap<String, ItemSource<TicketInfo>>();

	public final BackgroundTask refresher = new RefreshTask(this);
	
	public LocationSession(UserProfileManager app, String conversationId) {
		this.conversationId = conversationId;
		// Message events and message lookups use this last path segment, not the full conversation
		// id.
		this.conversationKey = UserProfileManager.lastPathSegment(this.conversationId);
		this.app = app; 
	}
}
