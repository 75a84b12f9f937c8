/*
 * Declares a track-update listener that follows a set of tickets, with start, stop, reset, a
 * tracking query and the last known location.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLatLng;

interface LocationTracker extends TrackUpdateListener
{
    void addTicket( GTicketPrivate ticket );
    void removeTicket( GTicketPrivate ticket );
    void start( GBrirotoPrivate briroto );
    void stop();
    GLatLng getLastLocation();
    boolean isTracking();
    void reset();
}
