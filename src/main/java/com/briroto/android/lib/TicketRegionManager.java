/*
 * Manages arrival regions for tickets. startTracking subscribes to a ticket's events and, when the
 * ticket qualifies, starts a circular region at its destination, keyed by the ticket id, through
 * the location manager; the region is stored on the ticket. Ticket events, region events and a
 * bulk refresh event then restart or stop these regions. When a region reports arrival, the ticket
 * is logged, monitoring stops, the ticket is modified if config says so, and arrival events fire
 * on both the ticket and the main object. Starting always stops an existing region first, so each
 * ticket holds at most one.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GConfig;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.Helpers;

class TicketRegionManager implements GEventListener
{

    public TicketRegionManager(GBrirotoPrivate briroto)
    {
        _briroto = briroto;

        historyManager = _briroto.getHistoryManager();
        config = _briroto.getConfig();

        locationManager = (GLocationManagerPrivate)_briroto.getLocationManager();
    }

    public void startTracking(GTicketPrivate ticket)
    {
        // The listener is added before the first monitoring attempt so that later ticket events
        // reach eventsOccurred.
        ticket.addListener(Helpers.wrapThis(this));
        tryStartMonitoring(ticket);
    }

    public void stopTracking(GTicketPrivate ticket)
    {
        // The region is released before unsubscribing, so the location manager stops monitoring a
        // ticket that is no longer tracked.
        stopMonitoring(ticket);
        ticket.removeListener(Helpers.wrapThis(this));
    }

    //------------------------------------------------------------------------
    // Methods: GEventListener Implementation
    //------------------------------------------------------------------------

    public void eventsOccurred(GBriroto briroto, int eventType, int eventFlags, Object extra)
    {
        // Type 4 carries a ticket, and several flag bits may be set at once; bit 2 is checked
        // last, so the earlier branches act before stopTracking removes the region and
        // unsubscribes.
        if (4 == eventType)
        {
            if (0 != (eventFlags & 1))
            {
                tryStartMonitoring((GTicketPrivate)extra);
            }

            if (0 != (eventFlags & 0x40))
            {
                refreshRegion((GTicketPrivate)extra);
            }

            // This bit chooses by ownership: a ticket that isMine gets a region if it otherwise
            // qualifies, while anyone else's ticket loses its region.
            if (0 != (eventFlags & 0x1000000))
            {
                GTicketPrivate ticketPrivate = (GTicketPrivate)extra;
                if (ticketPrivate.isMine())
                {
                    tryStartMonitoring(ticketPrivate);
                }
                else
                {
                    stopMonitoring(ticketPrivate);
                }
            }

            if (0 != (eventFlags & 2))
            {
                stopTracking((GTicketPrivate)extra);
            }
        }
        else if (8 == eventType)
        {
            // Type 8 carries a region, and only flag 0x10 is acted on.
            if (0 != (eventFlags & 0x10))
            {
                onRegionArrived((GRegion)extra);
            }
        }
        else if (11 == eventType)
        {
            // Type 11 with bit 1 re-evaluates every ticket in history, starting or stopping each
            // one's region.
            boolean refreshRegions = (0 != (eventFlags & 1));
            if (refreshRegions)
            {
                //  Refresh all regions at once
                GArray<GTicket> tickets = historyManager.getTickets();
                for (int ii = 0, count = tickets.length(); ii < count; ++ii)
                {
                    GTicketPrivate ticket = (GTicketPrivate)tickets.at(ii);
                    refreshRegion(ticket);
                }
            }
        }
    }

    //------------------------------------------------------------------------
    // Methods
    //------------------------------------------------------------------------

    private boolean shouldExpireOnArrival(GTicketPrivate ticket)
    {
        // Only config is read, not the ticket, so any non-zero setting enables monitoring for
        // every qualifying ticket.
        return (config.getExpireOnArrival() != 0);
    }

    private int getExpireOnArrival(GTicketPrivate ticket)
    {
        return config.getExpireOnArrival();
    }

    private void refreshRegion(GTicketPrivate ticket)
    {
        // Restarts the region if the ticket qualifies, otherwise clears any region it still holds;
        // for example, a ticket that became inactive loses its region.
        if (!tryStartMonitoring(ticket))
        {
            stopMonitoring(ticket);
        }
    }

    private boolean tryStartMonitoring(GTicketPrivate ticket)
    {
        boolean started = false;
        // All four must hold: the ticket is active, its id is non-empty, it has a destination, and
        // the expire-on-arrival setting is non-zero.
        if ((ticket.isActive()) && (!Helpers.isEmpty(ticket.getId())) &&
            (ticket.getDestination() != null) && (shouldExpireOnArrival(ticket)))
        {
            startMonitoring(ticket);
            started = true;
        }
        return started;
    }

    private void startMonitoring(GTicketPrivate ticket)
    {
        // Stop existing monitoring
        stopMonitoring(ticket);

        // Start new monitoring
        GPlace place = ticket.getDestination();
        String ticketId = ticket.getId();
        // The ticket id becomes the region id, which is how onRegionArrived maps a region event
        // back to its ticket.
        CircularRegion region = new CircularRegion(place.getLatitude(), place.getLongitude(), 60.0, 3.0, ticketId);
        locationManager.startMonitoring(region);
        ticket.setXoaRegion(region);
    }

    private void stopMonitoring(GTicketPrivate ticket)
    {
        // Calling this on a ticket that holds no region has no effect.
        GRegion region = ticket.getXoaRegion();
        if (region != null)
        {
            locationManager.stopMonitoring(region);
            ticket.setXoaRegion(null);
        }
    }

    private void onRegionArrived(GRegion region)
    {
        // Find corresponding ticket
        String ticketId = region.getId();
        // Looked up by the region id set in startMonitoring; a region with no matching ticket is
        // ignored and is not stopped here.
        GTicketPrivate ticket = (GTicketPrivate)historyManager.findTicketByTicketId(ticketId);
        if (ticket != null)
        {
            _briroto.getDiagnosticsManager().logEvent(ticket, Helpers.staticString("ticket"), Helpers.staticString("state"), Helpers.staticString("arrived"));

            // Stop region monitoring
            locationManager.stopMonitoring(region);
            ticket.setXoaRegion(null);

            // Determine whether ticket should be expired
            if (2 == getExpireOnArrival(ticket))
            {
                ticket.modify(0, null, null);
            }

            // Fire off event
            ticket.eventsOccurred(_briroto, 4, 2097152, ticket);
            _briroto.eventsOccurred(_briroto, 1, 2097152, ticket);
        }
    }

    private GBrirotoPrivate _briroto;
    private GHistoryManager historyManager;
    private GConfig config;
    private GLocationManagerPrivate locationManager;
}
