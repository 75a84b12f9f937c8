/*
 * Bundles a user, a ticket and an invite, stored as passed without null checks; the user manager's
 * viewTicket reads the user and ticket and returns null when either is missing.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;

class UserTicketImpl implements GUserTicket
{
    public UserTicketImpl(
            GUser user,
            GTicket ticket,
            GInvite invite)
    {
        _user = user;
        _ticket = ticket;
        _invite = invite;
    }

    public GUser getUser()
    {
        return _user;
    }

    public GTicket getTicket()
    {
        return _ticket;
    }

    public GInvite getInvite()
    {
        return _invite;
    }

    private GUser _user;
    private GTicket _ticket;
    private GInvite _invite;
}
