/*
 * Polls the user's invites since the last stored refresh time and merges the reply into local
 * state. The request reads the refresh time and the sibling setting once at construction and
 * builds the query from them. On an "ok" result it hands the parsed response to applyInvites. That
 * method updates the location profile and the refresh time, copies changed view counts into known
 * invites and refreshes unknown tickets. It then updates watching state and notifies listeners for
 * changed and active tickets, and finally applies the post rate.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GLocationManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;

class InvitesRequest extends ApiRequest
{
    private GBrirotoPrivate _briroto;
    private InvitesResponse invitesHandler;
    private long lastRefreshTime;
    private boolean siblingsAllowed;

    public InvitesRequest(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        // Read once here, so a cancel and retry sends the same since value.
        lastRefreshTime = _briroto.getCorrectedTime().getInvitesLastRefresh(true);
        siblingsAllowed = _briroto.areSiblingTicketsAllowed();
        invitesHandler = new InvitesResponse();
        responseHandler = invitesHandler;
    }

    // GApiEndpoint
    @Override
    public boolean url(StringBuilder builder)
    {
        // Example: refresh time 0 with siblings off gives
        // "users/self/invites?only_views=true&since=0"; a non-zero time also adds "&expired=true".
        builder.append("users/self/invites?only_views=true&since=");
        builder.append(lastRefreshTime);

        if (0 != lastRefreshTime) {
            builder.append("&expired=true");
        }

        if (siblingsAllowed) {
            builder.append("&siblings=true");
        }
        return true;
    }

    @Override
    public boolean process()
    {
        boolean processed = false;
        if (invitesHandler.result.equals("ok")) {
            applyInvites(_briroto, invitesHandler);
            processed = true;
        }

        return processed;
    }

    @Override
    public void cancel()
    {
        invitesHandler = new InvitesResponse();
        responseHandler = invitesHandler;
    }

    public static void applyInvites(GBrirotoPrivate briroto, InvitesResponse response)
    {
        GLocationManager locManager;

        if (response.locationProfile != null) {
            locManager = briroto.getLocationManager();
            locManager.enableProfiles(true);
            locManager.updateProfile(response.locationProfile);
        }

        // Zero means no last_refresh came back, so the stored value is kept.
        if (0 != response.lastRefreshTime) {
            briroto.getCorrectedTime().setInvitesLastRefresh(response.lastRefreshTime);
        }

        GVector<GTicketPrivate> changedTickets = new GVector<GTicketPrivate>();
        // Tracks the largest last view time among changed invites on the user's own tickets; it
        // stays 0 when none changed.
        long lastViewTime = 0;
        GHistoryManagerPrivate historyManager = (GHistoryManagerPrivate)briroto.getHistoryManager();
        for (int i = 0, size = response.invites.size(); i < size; i++) {
            GInvitePrivate invite = response.invites.elementAt(i);
            String ticketId = invite.getTicketId();

            //! Try to find parent ticket
            GTicketPrivate ticket = (GTicketPrivate)historyManager.findTicketByTicketId(ticketId);
            if (null != ticket) {
                //! Try to find invite
                GInvitePrivate currInvite = (GInvitePrivate)ticket.findInviteByCode(invite.getCode());
                // Invite codes not already on the ticket are ignored; only existing invites are
                // updated.
                if (null != currInvite) {
                    //! Update the known invite if its view data changed
                    long ll = invite.getLastViewTime();
                    int lv = invite.getViewers();
                    int lw = invite.getViewing();
                    // Example: stored viewers 2 and incoming viewers 3 overwrite all three values
                    // and record the ticket once.
                    if ((currInvite.getLastViewTime() != ll) || (currInvite.getViewers() != lv) || (currInvite.getViewing() != lw)) {
                        currInvite.setLastViewTime(ll);
                        currInvite.setViewers(lv);
                        currInvite.setViewing(lw);
                        if (!changedTickets.contains(ticket)) {
                            changedTickets.addElement(ticket);
                        }

                        if (ticket.isMine() && (ll > lastViewTime)) {
                            lastViewTime = ll;
                        }
                    }
                }
            }
            else {
                //! We didn't know about this one! Create it and refresh
                ticket = new TicketImpl(false);
                // The new ticket gets only its id and a refresh. It isn't added to changedTickets,
                // so no events fire for it here.
                ticket.setId(ticketId);
                briroto.getTicketProtocol().refreshTicket(ticket, true);
            }
        }

        if (response.refreshHistory) {
            historyManager.syncRefresh();
        }
        // Called even when lastViewTime is still 0.
        historyManager.setLastViewTime(lastViewTime, true);

        //! Loop over changed tickets, updating watching data and notifying listeners
        int len = changedTickets.size();
        for (int i = 0; i < len; ++i) {
            GTicketPrivate ticket = (GTicketPrivate)changedTickets.elementAt(i);
            ticket.updateWatchingState();
            ticket.eventsOccurred(briroto, 4, 16384, ticket);
            briroto.eventsOccurred(briroto, 1, 524288, ticket);
        }

        //! Loop over _active tickets_, notifying listeners if watching states changed
        GArray<GTicket> tickets = historyManager.getTickets();
        len = tickets.length();
        for (int i = 0; i < len; ++i) {
            GTicketPrivate ticket = (GTicketPrivate)tickets.at(i);

            //! Once we hit an inactive ticket, there shouldn't be any more active ones
            if (!ticket.isActive()) {
                // The break relies on active tickets coming before inactive ones in getTickets
                // order.
                break;
            }

            //! Skip tickets we've already updated and notified on
            if (changedTickets.contains(ticket)) {
                // This ticket was already notified in the changed-ticket loop, so it is skipped
                // here; removing it shortens later contains scans.
                changedTickets.removeElement(ticket);
            }
            else if (ticket.updateWatchingState()) {
                //! Dispatch notifications only if the state changed
                ticket.eventsOccurred(briroto, 4, 16384, ticket);
                briroto.eventsOccurred(briroto, 1, 524288, ticket);
            }
        }

        // Zero leaves the post rate unchanged; the long value is narrowed to int.
        if (0 != response.postRate) {
            briroto.getServerPost().setServerPostRate((int)response.postRate);
        }
    }
}
