/*
 * Keeps the in-memory list of tickets this account sent and drives each one through creation,
 * server sync, expiry and completion. sendTicket turns a draft into a pending ticket and hands it
 * to the ticket protocol. Once the server has made the ticket, sendTicketPhase2 activates it,
 * sends its invites and starts region tracking. sync posts a TicketSyncRequest; syncedWithServer
 * merges the answer into the list and sets the synced flag that setActive checks before
 * refreshing. updateState, anyActive and isHighPostRateOn scan the same list to decide expiry,
 * completion and how location reporting runs, and many methods return early or skip their events
 * while the library is not started.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;

import java.util.Hashtable;

/**
 * The tickets this account sent. Library events (type 1): 0x10 history synced with the server,
 * 0x20000 ticket added, 0x40000 ticket removed.
 */
class HistoryManagerImpl implements GHistoryManagerPrivate
{
    public void start(GBrirotoPrivate briroto)
    {
        // The region manager is registered as a listener on this library so it receives library
        // events; stop removes it from the same library before dropping both references.
        _briroto = briroto;
        _regions = new TicketRegionManager(briroto);
        briroto.addListener(_regions);
    }

    public void stop()
    {
        _briroto.removeListener(_regions);
        _regions = null;
        _briroto = null;
        // Clearing _synced makes setActive skip refreshing until a new sync answer arrives; the
        // ticket list itself is kept.
        _synced = false;
    }

    public void setActive(boolean active)
    {
        _active = active;
        // A refresh is only sent once a sync answer has been merged; before that, going active
        // does nothing here.
        if (active && _synced)
        {
            syncRefresh();
        }
    }

    //=== Sending ============================================================

    /**
     * Takes a draft ticket with a duration and starts creating it on the server; the invites
     * are sent once the server has made the ticket (sendTicketPhase2).
     */
    public boolean sendTicket(GTicket ticket)
    {
        // Only tickets of the private type can be sent, and only while started; otherwise the
        // answer is false and the ticket is unchanged.
        if ((null == _briroto) || !(ticket instanceof GTicketPrivate))
        {
            return false;
        }
        GTicketPrivate priv = (GTicketPrivate)ticket;
        // The ticket must still be a draft with a positive duration; a ticket already sent is no
        // longer STATE_DRAFT, so sending it again returns false.
        if ((TicketImpl.STATE_DRAFT != priv.getState()) || (priv.getDurationRaw() <= 0))
        {
            return false;
        }
        // Start and expiry come from the library clock: with now at 1000 and a duration of 600,
        // the expiry becomes 1600.
        long now = _briroto.getTime();
        priv.setBriroto(_briroto, this);
        priv.setMine(true);
        if (null == priv.getSource())
        {
            priv.setSource(GCP.SOURCE_NEW());
        }
        priv.setStartTime(now);
        priv.setExpireTime(now + priv.getDurationRaw(), true);
        priv.setState(TicketImpl.STATE_PRE_VALID);
        // The ticket joins the history, raising event 0x20000, before the protocol call, so it is
        // already listed while the server creates it.
        addTicket(priv);
        _briroto.getTicketProtocol().ownTicket(priv);
        return true;
    }

    /**
     * The server has created the ticket: it becomes active, its invites are sent and location
     * sharing starts.
     */
    public void sendTicketPhase2(GTicketPrivate ticket, int flags, Hashtable<Long, GPrimitive> properties)
    {
        if (null == _briroto)
        {
            return;
        }
        // The server's properties replace the ticket's only when given; null keeps the current
        // ones.
        if (null != properties)
        {
            ticket.setProperties(properties);
        }
        ticket.setActive(true);
        GArray<GInvite> invites = ticket.getInvites();
        // Each invite is given the server's ticket id before it is sent.
        for (int i = 0; i < invites.length(); ++i)
        {
            GInvitePrivate invite = (GInvitePrivate)invites.at(i);
            invite.setTicketId(ticket.getId());
            _briroto.getTicketProtocol().addInvite(ticket, invite);
        }
        // Location reporting is reconsidered last, after the ticket is active and tracked, so
        // startStopLocation sees it.
        _regions.startTracking(ticket);
        ticket.eventsOccurred(_briroto, 4, 1, ticket);
        _briroto.startStopLocation();
    }

    /**
     * Whether the ticket is still active at the given time (its caller, NotificationList, passes
     * the platform's current time).
     */
    public boolean isActive(GTicket ticket, long time)
    {
        // False once stopped, when the ticket is inactive, or when its expiry is before time; a
        // ticket expiring exactly at time still counts.
        return (null != _briroto) && ticket.isActive() && (ticket.getExpireTime() >= time);
    }

    //=== State ==============================================================

    public void updateState(long tick)
    {
        // Each ticket decides its own expiry from tick; the flag only records that at least one
        // ticket's updateState returned true on this pass.
        boolean expired = false;
        for (int i = 0; i < _tickets.size(); ++i)
        {
            GTicketPrivate ticket = _tickets.elementAt(i);
            if (ticket.updateState(tick))
            {
                expired = true;
                // Mode 0 leaves expired tickets for the location upload to complete; any other
                // mode completes them here.
                if (_expirationMode != 0)
                {
                    completeTicket(ticket);
                }
            }
        }
        // Location reporting is reconsidered only when something expired, and only while started.
        if (expired && (null != _briroto))
        {
            _briroto.startStopLocation();
        }
    }

    public void clearLatestExpireTime()
    {
        _latestExpireTime = 0;
    }

    /**
     * Locations are posted often while someone is viewing one of the active tickets.
     */
    public boolean isHighPostRateOn()
    {
        // Inactive tickets are skipped; the first invite with a positive viewing count on an
        // active ticket ends the scan with true.
        for (int i = 0; i < _tickets.size(); ++i)
        {
            GTicketPrivate ticket = _tickets.elementAt(i);
            if (!ticket.isActive())
            {
                continue;
            }
            GArray<GInvite> invites = ticket.getInvites();
            for (int j = 0; j < invites.length(); ++j)
            {
                if (invites.at(j).getViewing() > 0)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean anyActive(boolean all)
    {
        for (int i = 0; i < _tickets.size(); ++i)
        {
            GTicketPrivate ticket = _tickets.elementAt(i);
            // With all false, sibling tickets are ignored. The scan stops at the first match, so
            // _latestExpireTime rises only to that ticket's expiry: at 300, with the first active
            // ticket expiring at 500, it becomes 500 even if a later ticket expires at 900.
            if (ticket.isActive() && (all || !ticket.isSibling()))
            {
                if (ticket.getExpireTime() > _latestExpireTime)
                {
                    _latestExpireTime = ticket.getExpireTime();
                }
                return true;
            }
        }
        return false;
    }

    //=== Server sync ========================================================

    public void syncFresh()
    {
        // A minimum end time of 0 asks for the whole history, while syncRefresh passes the last
        // server update time.
        sync(false, true, 0);
    }

    public void syncRefresh()
    {
        sync(false, true, _updateTime);
    }

    public void refresh()
    {
        syncRefresh();
    }

    /**
     * Does nothing while stopped; every caller here asks for all tickets (activeOnly false)
     * together with their invites.
     */
    private void sync(boolean activeOnly, boolean invites, long minEndTime)
    {
        if (null != _briroto)
        {
            _briroto.getServerPost().invokeEndpoint(new TicketSyncRequest(_briroto, activeOnly, invites, minEndTime), true);
        }
    }

    /**
     * Merges the server's list into the history: known tickets take the server's values, new
     * ones are added.
     */
    public void syncedWithServer(TicketList list)
    {
        if (null == _briroto)
        {
            return;
        }
        // Tickets are matched by server id; a known ticket takes the received values into its own
        // object, so references held elsewhere still point at the live ticket.
        for (int i = 0; i < list.tickets.size(); ++i)
        {
            GTicketPrivate received = list.tickets.elementAt(i);
            GTicketPrivate known = (GTicketPrivate)findTicketByTicketId(received.getId());
            if (null != known)
            {
                known.merge(received, _briroto, received.isActive(), false);
            }
            else if (received.isMine() && (_briroto.isHistoryRestored() || received.isActive()))
            {
                // An unknown ticket is added only if it is the account's own and either the
                // history was restored or it is still active; any other ticket in the list is
                // dropped.
                received.setBriroto(_briroto, this);
                addTicket(received);
            }
        }
        // The update time never moves backward, so an older answer cannot lower the bound the next
        // syncRefresh sends.
        _updateTime = Math.max(_updateTime, list.updateTime);
        _synced = true;
        // Running updateState at the current time handles tickets that arrived already past their
        // end before listeners hear of the sync through flag 0x10.
        updateState(_briroto.getTime());
        _briroto.eventsOccurred(_briroto, 1, 0x10, null);
        _briroto.startStopLocation();
    }

    public boolean isSynced()
    {
        return _synced;
    }

    //=== Tickets ============================================================

    public void addTicket(GTicketPrivate ticket)
    {
        // A ticket already in the list is neither added twice nor announced again.
        if (!_tickets.contains(ticket))
        {
            _tickets.addElement(ticket);
            if (null != _briroto)
            {
                _briroto.eventsOccurred(_briroto, 1, 0x20000, ticket);
            }
        }
    }

    public void removeTicket(GTicketPrivate ticket)
    {
        // The removal event fires only when the ticket was actually in the list.
        if (_tickets.removeElement(ticket) && (null != _briroto))
        {
            _briroto.eventsOccurred(_briroto, 1, 0x40000, ticket);
        }
    }

    public GArray<GTicket> getTickets()
    {
        // The returned array is a new vector, so later changes to the history do not show in it;
        // the tickets in it are the same objects.
        GVector<GTicket> tickets = new GVector<GTicket>(_tickets.size());
        for (int i = 0; i < _tickets.size(); ++i)
        {
            tickets.addElement(_tickets.elementAt(i));
        }
        return tickets;
    }

    public GTicket findTicketByInviteCode(String code)
    {
        for (int i = 0; i < _tickets.size(); ++i)
        {
            GTicketPrivate ticket = _tickets.elementAt(i);
            // Returns the first ticket that holds an invite with this code, or null.
            if (null != ticket.findInviteByCode(code))
            {
                return ticket;
            }
        }
        return null;
    }

    public GTicket findTicketByTicketId(String id)
    {
        // A null id ends the loop at once and the answer is null.
        for (int i = 0; (null != id) && (i < _tickets.size()); ++i)
        {
            if (id.equals(_tickets.elementAt(i).getId()))
            {
                return _tickets.elementAt(i);
            }
        }
        return null;
    }

    public void setLastViewTime(long lastViewTime, boolean force)
    {
        // Without force the time only moves forward: with 500 stored, 400 is ignored and 700
        // replaces it.
        if (force || (lastViewTime > _lastViewTime))
        {
            _lastViewTime = lastViewTime;
        }
    }

    /**
     * An expired ticket whose locations have all been posted is complete.
     */
    public void completeTicket(GTicketPrivate ticket)
    {
        // The raw flag guards the append, so a ticket already flagged is not handed to the
        // protocol again.
        if (!ticket.isCompletedRaw())
        {
            ticket.setCompleted();
            if (null != _briroto)
            {
                _briroto.getTicketProtocol().appendCompleted(ticket);
            }
        }
    }

    public void completePending()
    {
        for (int i = 0; i < _tickets.size(); ++i)
        {
            GTicketPrivate ticket = _tickets.elementAt(i);
            // Picks tickets that report completed but whose raw flag is not set yet, and completes
            // them through the same path.
            if (ticket.isCompleted() && !ticket.isCompletedRaw())
            {
                completeTicket(ticket);
            }
        }
    }

    //=== Options ============================================================

    /**
     * 0: expired tickets stay until completed by the location upload; 1: they complete at once.
     */
    public void setExpirationMode(int mode)
    {
        // Read on each updateState pass, so a change applies from the next pass.
        _expirationMode = mode;
    }

    /**
     * With the timer on, a ticket still being created after the timeout is dropped as failed.
     */
    public void enableCancellationTimer(boolean enable)
    {
        _cancellationTimer = enable;
    }

    public void setCancellationTimeout(int timeout)
    {
        _cancellationTimeout = timeout;
    }

    /**
     * These two getters let other classes in the package read what the setters above only store.
     */
    boolean isCancellationTimerEnabled()
    {
        return _cancellationTimer;
    }

    int getCancellationTimeout()
    {
        return _cancellationTimeout;
    }

    //=== GTicketParent ======================================================

    public void inviteCreated(GTicket ticket, GInvite invite)
    {
        // Each new invite is recorded through the library's recipients manager.
        if (null != _briroto)
        {
            ((GRecipientsManager)_briroto.getRecipientsManager()).addRecipient(invite);
        }
    }

    public void inviteRemoved(GTicket ticket, GInvite invite)
    {
        if (null != _briroto)
        {
            // A removed invite is raised on the ticket as type 4, flag 0x10, with the ticket as
            // the object.
            ticket.eventsOccurred(_briroto, 4, 0x10, ticket);
        }
    }

    private GBrirotoPrivate _briroto;
    private TicketRegionManager _regions;
    /**
     * The history list; every scan here walks it by index, and addTicket keeps it free of
     * duplicates.
     */
    private final GVector<GTicketPrivate> _tickets = new GVector<GTicketPrivate>();
    private boolean _active;
    private boolean _synced;
    /**
     * Server update time of the latest sync answer, the lower bound that syncRefresh sends.
     */
    private long _updateTime;
    private long _lastViewTime;
    /**
     * Highest expiry seen by anyActive; only clearLatestExpireTime lowers it, back to 0.
     */
    private long _latestExpireTime;
    private int _expirationMode;
    private boolean _cancellationTimer;
    private int _cancellationTimeout;
}
