/*
 * Sends the ticket's duration, end time, message and destination so the server creates the ticket.
 * On an ok reply with an id, it copies the server's id and times into the ticket and hands it to
 * the history's second send phase. The ticket state is the shared guard. While it is
 * STATE_PRE_VALID, replies are processed and retries continue. Once failed(), called after a bad
 * reply or by TicketCancelTask, moves the ticket to state 2, late replies are ignored and retries
 * stop.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GPlace;
import com.briroto.android.hal.Helpers;

/**
 * Creates a ticket of this account on the server (users/self/create_ticket). On success the
 * history sends its invites; on failure the ticket is dropped and told (type 4, 0x100000).
 */
class TicketCreateEndpoint extends ApiRequest
{
    public TicketCreateEndpoint(GBrirotoPrivate briroto, GTicketPrivate ticket)
    {
        _briroto = briroto;
        _ticket = ticket;
        cancel();
    }

    public boolean url(StringBuilder builder)
    {
        // Example: for a ticket with no message and no destination, the path is
        // users/self/create_ticket?duration=D&end_time=E.
        builder.append("users/self/create_ticket?duration=");
        builder.append(_ticket.getDurationRaw());
        builder.append("&end_time=");
        builder.append(_ticket.getExpireTime());
        // The cast requires the ticket to be a TicketImpl.
        String message = ((TicketImpl)_ticket).getMessage();
        if (!Helpers.isEmpty(message))
        {
            builder.append("&message=");
            builder.append(Helpers.urlEncode(message));
        }
        GPlace destination = _ticket.getDestination();
        if ((null != destination) && destination.hasLocation())
        {
            builder.append("&lat=").append(destination.getLatitude());
            builder.append("&lng=").append(destination.getLongitude());
            // A destination name is sent only for a GPlacePrivate with a non-empty name, and only
            // together with coordinates.
            if (destination instanceof GPlacePrivate && !Helpers.isEmpty(((GPlacePrivate)destination).getName()))
            {
                builder.append("&dest_name=").append(Helpers.urlEncode(((GPlacePrivate)destination).getName()));
            }
        }
        return true;
    }

    public boolean process()
    {
        GHistoryManagerPrivate history = (GHistoryManagerPrivate)_briroto.getHistoryManager();
        if (TicketImpl.STATE_PRE_VALID != _ticket.getState())
        {
            // Cancelled meanwhile by the cancellation timer.
            return false;
        }
        // An ok result that carries no id is treated as a failure too.
        if (_response.result.equals("ok") && !Helpers.isEmpty(_response.id))
        {
            _ticket.setId(_response.id);
            // A zero start or end time means the reply had no such field, so the locally set time
            // is kept.
            if (0 != _response.startTime)
            {
                _ticket.setStartTime(_response.startTime);
            }
            if (0 != _response.endTime)
            {
                _ticket.setExpireTime(_response.endTime, true);
            }
            // Runs only after the server id has been set, so the next phase works with the created
            // ticket.
            history.sendTicketPhase2(_ticket, 0, null);
            return true;
        }
        failed();
        return false;
    }

    /**
     * The auth flag and the HTTP code are ignored: the ticket is retried for as long as it is
     * still being created.
     */
    public boolean shouldRetry(boolean authError, int code)
    {
        return TicketImpl.STATE_PRE_VALID == _ticket.getState();
    }

    public void cancel()
    {
        _response = new TicketCreateResponse();
        responseHandler = _response;
    }

    void failed()
    {
        GHistoryManagerPrivate history = (GHistoryManagerPrivate)_briroto.getHistoryManager();
        // The state changes first. After this, process, shouldRetry and TicketCancelTask all see
        // the ticket as finished and do nothing more.
        _ticket.setState(2);
        history.removeTicket(_ticket);
        _ticket.eventsOccurred(_briroto, 4, 0x100000, _ticket);
    }

    private final GBrirotoPrivate _briroto;
    private final GTicketPrivate _ticket;
    private TicketCreateResponse _response;
}
