package com.briroto.android.lib;

/**
 * Fires when a ticket's creation has taken longer than the cancellation timeout: a ticket still
 * being created is given up.
 */
class TicketCancelTask implements Runnable
{
    TicketCancelTask(TicketCreateEndpoint endpoint, GTicketPrivate ticket)
    {
        _endpoint = endpoint;
        _ticket = ticket;
    }

    public void run()
    {
        if (TicketImpl.STATE_PRE_VALID == _ticket.getState())
        {
            _endpoint.failed();
        }
    }

    private final TicketCreateEndpoint _endpoint;
    private final GTicketPrivate _ticket;
}
