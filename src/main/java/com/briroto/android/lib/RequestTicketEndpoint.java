package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Creates one invite on a ticket (tickets/ID/create_invite). A ticket without an id is a request:
 * the invitee is asked to share their location back (users/self/create_request). The ticket
 * hears how the send went (type 4: 0x1000 sent, 0x100000 failed).
 */
class RequestTicketEndpoint extends InviteRequest
{
    public RequestTicketEndpoint(GBrirotoPrivate briroto, GTicketPrivate ticket, GInvitePrivate invite)
    {
        _briroto = briroto;
        _ticket = ticket;
        this.invite = invite;
        eventListener = ticket;
        eventType = 4;
        completeEvent = 0x1000;
        sentEvent = 0x1000;
        failedEvent = 0x100000;
        text = (ticket instanceof TicketImpl) ? ((TicketImpl)ticket).getMessage() : null;
        prepareSend();
    }

    @Override
    public void appendPrefix(StringBuilder url)
    {
        if (Helpers.isEmpty(_ticket.getId()))
        {
            url.append("users/self/create_request");
        }
        else
        {
            url.append("tickets/");
            url.append(Helpers.urlEncode(_ticket.getId()));
            url.append("/create_invite");
        }
    }

    @Override
    public void onProcessed()
    {
        invite.setTicketId(_ticket.getId());
    }

    private final GTicketPrivate _ticket;
}
