/*
 * Translates type-1 platform events into calls on a lite interface, testing bits of extra in a
 * fixed order so that only the first matching bit is acted on. It also keeps a lite ticket
 * attached to each platform ticket as a context under LITE_KEY, and adds a TicketLiteListener so
 * that per-ticket events reach the lite interface too.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.hal.ControlsFactory;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GTicketLite;

class LiteEventListener implements GEventListener {

    /**
     * Key of the lite contexts on the platform and its tickets.
     */
    private static final long LITE_KEY = 281474976714753L;

    /**
     * Creates a listener that forwards platform events to the lite interface.
     *
     * @param brirotoLite The lite interface to notify.
     */
    public LiteEventListener(GBrirotoLite brirotoLite) {
        this.lite = brirotoLite;
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int extra, Object payload) {
        // Events of any other type are ignored entirely.
        if(1 == type) {
            // The bits form an else-if chain, so an extra with both 0x100 and 0x80 set only runs
            // the 0x100 branch.
            if ((extra & 0x100) != 0) {
                briroto.associateContext(LITE_KEY, lite);
            } else if ((extra & 0x80) != 0) {
                briroto.getUserManager().getSelf().getAvatar().load();
                lite.eventsOccurred(lite, 2, null, null);
            } else if ((extra & 0x200) != 0) {
                // The lite interface is stopped before its context is cleared from the platform
                // object.
                lite.stop();
                briroto.clearContext(LITE_KEY);
            } else if ((extra & 1) != 0) {
                lite.eventsOccurred(lite, 1, 1L, null);
            } else if ((extra & 0x10) != 0) {
                lite.eventsOccurred(lite, 1, 2L, null);
            }else if((extra & 0x1000000) != 0){
                ControlsFactory.showToastRateLimited();
            }else if((extra & 0x20000) != 0){
                GTicket ticket = (GTicket)payload;
                // See if we already have associated lite ticket or not.
                GTicketLite ticketLite = (GTicketLite)ticket.getContext(LITE_KEY);
                // An existing lite ticket is reused, so repeated 0x20000 events for one ticket
                // keep a single lite ticket, but each event still adds another listener.
                if(ticketLite == null) {
                    ticketLite = new TicketLiteImpl(ticket);
                    ticket.associateContext(LITE_KEY, ticketLite);
                }
                // Listen for ticket state changes.
                ticket.addListener(new TicketLiteListener(lite, ticketLite));
            }else if((extra & 0x40000) != 0){
                GTicket ticket = (GTicket)payload;
                GTicketLite ticketLite = (GTicketLite)ticket.getContext(LITE_KEY);
                // The lite ticket is forwarded before its context is cleared, while it can still
                // be looked up; null is passed if none was associated.
                lite.eventsOccurred(lite, 16, ticketLite, null);
                ticket.clearContext(LITE_KEY);
            }else if((extra & 0x80000) != 0){
                // The payload must be a GTicket, or the cast throws ClassCastException.
                GTicketLite ticketLite = (GTicketLite)((GTicket)payload).getContext(LITE_KEY);
                lite.eventsOccurred(lite, 32, ticketLite, null);
            }
        }
    }

    /**
     * The lite interface to notify.
     */
    private GBrirotoLite lite;
}
