package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.lite.GInviteLite;

/**
 * The lite interface's view of a ticket: either a sent ticket, or what the app asked to send
 * (invite mode, address, destination) before there is one.
 */
class TicketLiteImpl implements TicketLitePrivate
{
    public TicketLiteImpl(GTicket ticket)
    {
        _ticket = ticket;
    }

    public TicketLiteImpl(int mode, String address, GPlace destination)
    {
        _mode = mode;
        _address = address;
        _destination = destination;
    }

    public GInviteLite getInviteLite(GInvite invite)
    {
        return new InviteLiteAdapter(invite);
    }

    private GTicket _ticket;
    private int _mode;
    private String _address;
    private GPlace _destination;
}
