package com.briroto.android.api;

import com.briroto.android.core.GArray;

public interface GHistoryManager
{
    public GArray<GTicket> getTickets();
    public GTicket findTicketByInviteCode(String code);
    public GTicket findTicketByTicketId(String id);
}
