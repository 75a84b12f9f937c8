/*
 * Fetches an invite by code and builds a standalone ticket and its invite from the reply.
 * createParser creates the TicketJsonHandler while the reply is being read, and process reads it
 * afterwards. cancel clears the parser and installs a fresh TicketViewResponse, so a process call
 * after cancel, with nothing parsed again, reports failure. A failure goes only to the sink. A
 * code already held and a successful lookup both go to the library and to the sink.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GInvite;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonHandlerStack;

/**
 * Looks up an invite code on the server (invites/CODE). On success the sender and the ticket
 * are announced on the library and the sink (type 1, 0x400000, a GUserTicket); a code that is
 * already being viewed is announced as (2, 1, code); a failure as (2, 2, code).
 */
class RootTouchListener extends ApiRequest implements TicketViewEndpoint
{
    public RootTouchListener(GBrirotoPrivate briroto, String code, GEventSink sink, int flags, GInvite invite)
    {
        _briroto = briroto;
        _code = code;
        _sink = sink;
        _flags = flags;
        _invite = invite;
        cancel();
    }

    public boolean url(StringBuilder builder)
    {
        builder.append("invites/");
        builder.append(Helpers.urlEncode(_code));
        return false;
    }

    public GJsonHandler createParser(GJsonHandlerStack handlerStack, int depth)
    {
        _parser = new TicketJsonHandler(handlerStack, depth);
        return _parser;
    }

    public boolean process()
    {
        // If createParser was not called for this response, there is no ticket to build, so this
        // counts the same as a non-ok result.
        if (!responseHandler.result.equals("ok") || (null == _parser))
        {
            _sink.eventsOccurred(_briroto, 2, 2, _code);
            return false;
        }
        // A ticket already held under this code is left alone and no second copy is built.
        // Returning true still marks the request as handled.
        if (null != _briroto.getUserManager().findTicketByInviteCode(_code))
        {
            _briroto.eventsOccurred(_briroto, 2, 1, _code);
            _sink.eventsOccurred(_briroto, 2, 1, _code);
            return true;
        }
        GTicketPrivate ticket = _parser.ticket;
        ticket.setCode(_code);
        ticket.setStandalone(true);
        // Compares the expire time strictly with the library's time. A ticket expiring exactly now
        // is therefore marked expired.
        ticket.setState((ticket.getExpireTime() > _briroto.getTime()) ? TicketImpl.STATE_ACTIVE : TicketImpl.STATE_EXPIRED);
        // Stores the caller's flags in the ticket context as a Long.
        ticket.associateContext(GCP.CONTEXT_TICKET_FLAGS, Long.valueOf(_flags));
        // A supplied invite is reused so that the caller's own object receives the code. Either
        // way it must be a GInvitePrivate.
        GInvitePrivate invite = (GInvitePrivate)((null != _invite) ? _invite : new Invite());
        invite.setCode(_code);
        ticket.addInviteCore(invite);
        UserTicketImpl userTicket = new UserTicketImpl(_parser.user, ticket, invite);
        _briroto.eventsOccurred(_briroto, 1, 0x400000, userTicket);
        _sink.eventsOccurred(_briroto, 1, 0x400000, userTicket);
        return true;
    }

    public void cancel()
    {
        _parser = null;
        responseHandler = new TicketViewResponse(this, 3);
    }

    private final GBrirotoPrivate _briroto;
    private final String _code;
    private final GEventSink _sink;
    private final int _flags;
    private final GInvite _invite;
    private TicketJsonHandler _parser;
}
