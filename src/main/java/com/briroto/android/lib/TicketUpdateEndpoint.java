package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * One change to a ticket of this account: tickets/ID/ACTION with an optional JSON body
 * (update, expire, delete, complete, append_data).
 */
class TicketUpdateEndpoint extends ApiRequest
{
    public TicketUpdateEndpoint(GTicketPrivate ticket, String action, String body)
    {
        _ticket = ticket;
        _action = action;
        _body = body;
        cancel();
    }

    public boolean url(StringBuilder builder)
    {
        builder.append("tickets/");
        builder.append(Helpers.urlEncode(_ticket.getId()));
        builder.append('/');
        builder.append(_action);
        return false;
    }

    public String post()
    {
        return _body;
    }

    public boolean process()
    {
        return responseHandler.result.equals("ok");
    }

    public void cancel()
    {
        responseHandler = new StatusResponseHandler();
    }

    private final GTicketPrivate _ticket;
    private final String _action;
    private final String _body;
}
