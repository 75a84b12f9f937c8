package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.hal.GUiControlListener;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GTicketLite;

/**
 * Finishes a lite-ticket send after the UI step: completion sends the full ticket, and
 * cancellation notifies the lite instance.
 */
class TicketSendListener implements GUiControlListener
{
    public TicketSendListener(GTicketLite ticketLite, GBriroto briroto, GTicket ticket)
    {
        _ticketLite = ticketLite;
        _briroto = briroto;
        _ticket = ticket;
    }

    @Override
    public void onCompleted()
    {
        // Attach the lite ticket as context; drop it again if sending fails
        _ticket.associateContext(281474976714753L, _ticketLite);
        if (!_briroto.sendTicket(_ticket)) {
            _ticket.clearContext(281474976714753L);
        }
        // Both references are dropped after the send so the listener keeps nothing alive once it
        // has handled its callback.
        _ticketLite = null;
        _briroto = null;
    }

    @Override
    public void onCancelled()
    {
        // Cancelled, so reject this send operation
        dispatchCancelled(_ticketLite, _briroto);
        _ticketLite = null;
        _briroto = null;
    }

    public static void dispatchCancelled(GTicketLite ticketLite, GBriroto briroto)
    {
        // Does nothing when briroto is null or holds no lite instance under this context key.
        if (null != briroto) {
            GBrirotoLite brirotoLite = (GBrirotoLite) briroto.getContext(281474976714753L);
            if (null != brirotoLite) {
                brirotoLite.eventsOccurred(brirotoLite, 1024, ticketLite, null);
            }
        }
    }

    private GTicketLite _ticketLite;
    private GBriroto _briroto;
    private GTicket _ticket;

}
