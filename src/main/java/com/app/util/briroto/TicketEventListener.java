/*
 * Routes Briroto events to the owning TicketRegistry, which refreshes the TicketInfo stored under
 * the ticket's invite code. The event pair picks the case. (1, bit 0x400000) turns a user ticket
 * into a ticket, starts listening to it and lowers pendingCount. (4, bit 2) stops listening and
 * records the ticket's state one more time. (4, bit 0x10 or 0x4000) records a change. (2, bit 1)
 * looks up the ticket for the given invite code.
 */
package com.app.util.briroto;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUserTicket;

final class TicketEventListener implements GEventListener {
	final TicketRegistry registry;
	
	TicketEventListener(TicketRegistry registry) {
		this.registry = registry;
	}
	
	@Override
	public void eventsOccurred(GBriroto briroto, int type1, int type2, Object object) {
		final TicketRegistry reg = registry;
		
    	if (1 == type1) {
	        if (0 != (type2 & 0x400000)) {
	            // Convert userTicket (object) to a Ticket
	            final GUserTicket userTicket = (GUserTicket)object;
	            final GTicket ticket = briroto.viewTicket(userTicket);
	            ticket.addListener(reg.listener);
	
	            --reg.pendingCount;
	            reg.updateTicket(reg.findInviteCode(ticket), ticket);
	        }
    	} else if (4 == type1) {
            if (0 != (type2 & 2)) {
            	final GTicket ticket = (GTicket)object;
            	ticket.removeListener(reg.listener);
            	reg.updateTicket(reg.findInviteCode(ticket), ticket);
			} else if (0 != (type2 & 0x10) ||
                       0 != (type2 & 0x4000)) {
                final GTicket ticket = (GTicket)object;
                reg.updateTicket(reg.findInviteCode(ticket), ticket);
			}
    	} else if (2 == type1) {
            if (0 != (type2 & 1)) {
            	final String code = (String)object;
            	final GTicket ticket = briroto.getUserManager().findTicketByInviteCode(code);
            	ticket.addListener(reg.listener);
            	reg.updateTicket(code, ticket);
            }
    	}

        // Stop listening once no tickets are pending
        if (0 == reg.pendingCount && reg.subscribed) {
            reg.app.removeListener(reg.listener);
            reg.subscribed = false;
        }
	}
}
