/*
 * Ticket history: lookup by invite code or ticket id, sync state and refresh, plus the expiration
 * mode and cancellation timer settings.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;

public interface GHistoryManager
{
    public GArray<GTicket> getTickets();
    public GTicket findTicketByInviteCode(String code);
    public GTicket findTicketByTicketId(String id);
    public boolean isSynced();
    public void refresh();
    public boolean anyActive(boolean all);
    public void setExpirationMode(int mode);
    public void enableCancellationTimer(boolean enable);
    public void setCancellationTimeout(int timeout);
}
