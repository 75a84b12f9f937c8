/*
 * Keeps one observable TicketInfo per invite code, created on the first getTicketState call for
 * that code and shared by later callers. A ticket already known to the user or history manager is
 * captured at once and watched. An unknown code gets a MAYBE placeholder, raises pendingCount and
 * subscribes the shared TicketEventListener to Briroto until the ticket arrives. That listener
 * calls findInviteCode and updateTicket to replace the snapshot whenever the ticket changes.
 */
package com.app.util.briroto;

import android.text.TextUtils;

import com.app.BrirotoManager;
import com.app.observable.ItemSource;
import com.app.util.ObservableValue;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.google.common.collect.MapMaker;

import java.util.Iterator;
import java.util.Map;

public final class TicketRegistry {

	private static TicketRegistry instance;
	
	final BrirotoManager app;
	/**
	 * With weak values, an entry can vanish once no caller still holds its ObservableValue; the
	 * next lookup for that code then rebuilds it.
	 */
	private final Map<String, ObservableValue<TicketInfo>> cache = new MapMaker().weakValues().makeMap();
	final GEventListener listener = new TicketEventListener(this);
	/**
	 * Number of codes still waiting for a ticket; TicketEventListener lowers it and unsubscribes
	 * once it reaches zero.
	 */
	int pendingCount = 0;
	boolean subscribed;
	
	// Prevent external construction
	private TicketRegistry(BrirotoManager app) {
		this.app = app;
		this.subscribed = false;
	}

	public static ItemSource<TicketInfo> getTicketState(String code) {
		if (null == instance) {
			instance = new TicketRegistry(BrirotoManager.getInstance());
		}

		return instance.getItemSource(code);
	}

	private ItemSource<TicketInfo> getItemSource(String code) {
		ObservableValue<TicketInfo> ticketSource = cache.get(code);
		if (null == ticketSource) {
			// Look the ticket up in the user manager first
			GTicket ticket = app.getBriroto().getUserManager().findTicketByInviteCode(code);
			if (null == ticket) {
				// Then in the history manager
				ticket = app.getBriroto().getHistoryManager().findTicketByInviteCode(code);
			}

			TicketInfo info;
			if (null == ticket) {
				info = new TicketInfo();
			} else {
				info = new TicketInfo(ticket, code);

				// Listen for state changes
				ticket.addListener(listener);
			}

			// Store the current state
			ticketSource = new ObservableValue<TicketInfo>(info);
			cache.put(code, ticketSource);

			// Without a ticket yet, wait for it to arrive later
			if (null == ticket) {
				// Subscribing only once keeps the single listener from being added to Briroto
				// twice.
				if (!subscribed) {
					subscribed = true;
					app.addListener(listener);
				}
				++pendingCount;

				// Also listen on the decoded invite code
				final GEventSink eventSink = app.decodeInvite(code);
				if (null != eventSink) {
					eventSink.addListener(listener);
				}
			}
		}
		
		return ticketSource;
	}

	/**
	 * Returns the ticket's first non-empty invite code. Failing that, it returns the cached code
	 * whose snapshot has the ticket's id, and otherwise "".
	 */
	final String findInviteCode(GTicket ticket) {
		// Search the ticket's invite codes
		String code = "";
    	final Iterator<GInvite> invites = ticket.getInvites().iterator();
    	while (invites.hasNext()) {
    		code = invites.next().getCode();
			if (!TextUtils.isEmpty(code)) {
				break;
			}
		}

    	// If still blank, look for the ID in the cache
    	if (TextUtils.isEmpty(code)) {
        	final Iterator<Map.Entry<String, ObservableValue<TicketInfo>>> iVal = cache.entrySet().iterator();
        	final Iterator<String> iKey = cache.keySet().iterator();
        	while (iVal.hasNext()) {
        		final String key = iKey.next();
        		if (iVal.next().getValue().get().id.equals(ticket.getId())) {
        			code = key;
        			break;
        		}
        	}
    	}

    	return code;
    }
	
	final void updateTicket(String code, GTicket ticket) {
		final ObservableValue<TicketInfo> ticketSource = cache.get(code);
		// A code missing from the cache, for example one that was collected or never requested, is
		// ignored.
		if (null != ticketSource) {
			ticketSource.set(new TicketInfo(ticket, code));
		}
	}

}
