/*
 * Forwards type-4 ticket events to the lite interface as lite event codes that carry the tracked
 * lite ticket. It tests bits of extra in a fixed order, so only the first matching bit is
 * forwarded. For the 0x1000 bit it walks the ticket's invites, completes the client-side send for
 * each one that qualifies, and emits one event per such invite.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GInviteLite;
import com.briroto.android.lite.GTicketLite;

class TicketLiteListener implements GEventListener{

    /**
     * Creates a listener that forwards ticket events to the lite interface.
     *
     * @param liteBriroto The lite interface to notify.
     * @param ticketLite The lite ticket associated with the ticket.
     */
    public TicketLiteListener(GBrirotoLite liteBriroto, GTicketLite ticketLite) {
        this.liteBriroto = liteBriroto;
        // A GTicketLite that does not implement TicketLitePrivate makes this cast throw
        // ClassCastException.
        this.ticketLite = (TicketLitePrivate)ticketLite;
    }


    @Override
    public void eventsOccurred(GBriroto briroto, int type, int extra, Object payload) {
        if(4 == type) {
            // The cast runs for every type-4 event before any bit is checked, so a payload that is
            // not a ticket fails even when no branch matches.
            GTicket ticket = (GTicket)payload;
            if ((extra & 1) != 0) {
                liteBriroto.eventsOccurred(liteBriroto, 4, ticketLite, null);
            } else if ((extra & 0x2000) != 0) {
                liteBriroto.eventsOccurred(liteBriroto, 64, ticketLite, null);
            } else if ((extra & 0x10000) != 0) {
                liteBriroto.eventsOccurred(liteBriroto, 256, ticketLite, null);
            }else if ((extra & 0x1000) != 0) {
                GArray<GInvite> invites = ticket.getInvites();
                int length = invites.length();
                for (int i = 0; i < length; i++) {
                    GInvite invite = invites.at(i);
                    // Either condition is enough, so an invite of type 6 in any state is
                    // processed.
                    if (6 == invite.getType() || 3 == invite.getState()){
                        invite.completeClientSideSend(true);
                        // Now trigger the REAL event.
                        GInviteLite inviteLite = ticketLite.getInviteLite(invite);
                        // One event is emitted per qualifying invite, so a ticket with no such
                        // invites emits nothing.
                        liteBriroto.eventsOccurred(liteBriroto, 128, ticketLite, inviteLite);
                    }
                }
            }else if ((extra & 0x4000) != 0) {
                liteBriroto.eventsOccurred(liteBriroto, 512, ticketLite, null);
            }else if ((extra & 2) != 0) {
                liteBriroto.eventsOccurred(liteBriroto, 8, ticketLite, null);
            }
        }
    }

    /**
     * The lite interface to notify and the lite ticket being tracked.
     */
    private GBrirotoLite liteBriroto;
    private TicketLitePrivate ticketLite;

}
