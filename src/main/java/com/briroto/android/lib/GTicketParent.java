package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GCommon;

/**
 * Owner of tickets (a user or the history), told when a ticket's invites change.
 */
public interface GTicketParent extends GCommon
{
    public void inviteCreated(GTicket ticket, GInvite invite);
    public void inviteRemoved(GTicket ticket, GInvite invite);
}
