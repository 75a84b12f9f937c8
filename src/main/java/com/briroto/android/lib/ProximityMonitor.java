package com.briroto.android.lib;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GHandler;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GProximityProvider;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

/**
 * Watches regions against incoming locations and, while at least one region is monitored, rechecks
 * them every RECHECK_INTERVAL_MS. Every GRegion passed in must be a ProximityRegionState, because
 * updateDistances and checkEntered cast each element to that type.
 */
class ProximityMonitor implements GProximityProvider
{
    /**
     * How often to recheck monitored regions.
     */
    public final static long         RECHECK_INTERVAL_MS       = 5000L;

    public ProximityMonitor(GHandler handler)
    {
        _handler = handler;
        _regions = new GVector<GRegion>();
    }

    @Override
    public void setProximityListener(GProximityListener listener) {
        _listener = listener;
    }

    @Override
    public void locationChanged(GLocation location)
    {
        // Update all the distances and check whether any region has been entered.
        _lastLocation = location;
        // A null location still replaces _lastLocation, so later startMonitoring calls skip the
        // distance update until a real fix arrives.
        if (_lastLocation != null) {
            updateDistances(_lastLocation);
        }
    }

    @Override
    public void startMonitoring(GRegion region)
    {
        // Move to regions so that we can start tracking this.
        _regions.addElement(region);

        // If we already have a location, update distances now.
        if (_lastLocation != null) {
            updateDistances(_lastLocation);
        }

        // See if we should start rechecking regions.
        if (_regions.size() > 0) {
            scheduleRecheck();
        }
    }

    @Override
    public void startMonitoring(GArray<GRegion> regions)
    {
        // Start monitoring each element of this vector.
        int count = regions.length();
        // Regions are not de-duplicated, so adding one twice means it is checked and reported
        // twice.
        for (int ii=0; ii<count; ++ii)
        {
            GRegion region = regions.at(ii);
            _regions.addElement(region);
        }

        // If we already have a location, update distances now.
        if (_lastLocation != null) {
            updateDistances(_lastLocation);
        }

        // See if we should start rechecking regions.
        if (_regions.size() > 0) {
            scheduleRecheck();
        }
    }

    @Override
    public void stopMonitoring(GRegion region)
    {
        // Remove the identifier from our list of regions we are
        // currently monitoring.
        _regions.removeElement(region);

        // See if we should stop rechecking regions.
        if (0 == _regions.size()) {
            cancelRecheck();
        }
    }

    @Override
    public GArray<GRegion> detachRegions()
    {
        // Stop monitoring all regions and return the vector containing
        // what the regions we were just monitoring.
        cancelRecheck();
        // The caller takes over the old vector and its region state. Monitoring continues on a
        // fresh empty vector, and _lastLocation is kept.
        GVector<GRegion> regions = _regions;
        _regions = new GVector<GRegion>();
        return regions;
    }

    private boolean updateDistances(GLocation location)
    {
        // Update any region distances.
        long now = Concurrent.getTime();
        int count = _regions.size();
        for (int ii=0; ii<count; ++ii)
        {
            // Update this region.
            ProximityRegionState region = (ProximityRegionState)_regions.elementAt(ii);
            // Horizontal accuracy is added so an uncertain fix makes the region look farther away.
            // For example, 100 m with 30 m accuracy counts as 130 m.
            region.distance = location.distanceTo(region);
            if (location.hasHAccuracy()) {
                region.distance += location.getHAccuracy();
            }

            // If the distance is getting closer then remember it.
            if (region.distance < region.closestDistance) {
                region.closestDistance = region.distance;

                long timeout = 20000L;
                // The deadline is reset while the region has not dwelled, or when the current
                // deadline is more than 20 s away. For example, a closest distance of 250 m gives
                // now + 20000 + 200000 ms, which is 220 s from now.
                if (( (region.enterTime - now) > timeout) || (!region.dwelled))
                {
                    // Reset the time at which this region counts as entered,
                    // based on the closest distance seen so far.
                    region.enterTime = now + timeout + 1000L*(long)(region.closestDistance/1.25);
                }
            }
        }

        // And see if anything has been entered.
        return checkEntered(now);
    }

    public boolean checkEntered(long now)
    {
        boolean entered = false;
        GVector<GRegion> regions = null;

        // Iterate all registered regions and check them.
        int count = _regions.size();
        for (int ii=0; ii<count; ++ii)
        {
            ProximityRegionState region = (ProximityRegionState)_regions.elementAt(ii);

            // Is this region not yet marked as dwelled in?
            if (!region.dwelled)
            {
                // Check whether we have stayed within any of the distance bands
                // long enough. Closer bands need a shorter dwell time.
                for (int jj=0; jj<NUM_DWELL_TIMES; ++jj)
                {
                    // Offset required time and distance for dwell.
                    long dwell = (long)(DWELL_TIME - jj*42857.145F);
                    // There are eight bands, each 135.7 m and about 42.9 s tighter than the last.
                    // Band 0 is 1000 m with 300 s, and band 7 is about 50 m with a dwell time that
                    // truncates to 0, so it counts as dwelled on the first check inside it.
                    float distance = DWELL_DISTANCE - jj*135.71428F;
                    if (region.distance <= distance)
                    {
                        // Start dwell if not already started.
                        if (0L == region.dwellStart[jj])
                        {
                            region.dwellStart[jj] = now;
                        }

                        // Has the device dwelled that amount of time?
                        if ((now - region.dwellStart[jj]) >= dwell)
                        {
                            region.dwelled = true;
                            // Dwelling in one band is enough, so the other bands are not checked.
                            break;
                        }
                    }
                    else
                    {
                        // No longer dwelling, clear timestamp.
                        region.dwellStart[jj] = 0L;
                    }
                }
            }

            // Should we mark this as having been entered?
            if (!region.entered && region.dwelled && ((region.enterTime <= now) || (region.distance >= (region.closestDistance+500))))
            {
                // A dwelled region is reported once its deadline passes, or once it moves 500 m
                // back out from its closest point. entered is never cleared, so it is reported
                // only once while it stays monitored.
                entered = true;
                region.entered = true;

                // Add to list of entered regions.
                if (null == regions) {
                    regions = new GVector<GRegion>();
                }
                regions.addElement(region);
            }
        }

        // Report entered regions.
        if (null != regions)
        {
            // Listeners are called only after the scan, so a listener that calls stopMonitoring
            // does not change _regions while it is being iterated.
            int enteredCount = regions.size();
            for (int ii=0; ii<enteredCount; ++ii)
            {
                GRegion region = (GRegion)regions.elementAt(ii);
                if (null != _listener) {
                    _listener.regionEntered(region);
                }
            }
        }

        return entered;
    }

    private void scheduleRecheck()
    {
        // Only one recheck is ever pending, so repeated startMonitoring calls do not post
        // duplicate tasks.
        if (null == _recheckTask)
        {
            _recheckTask = new ProximityRecheckTask(Helpers.<ProximityMonitor>wrapThis(this));
            _handler.postDelayed(_recheckTask, RECHECK_INTERVAL_MS);
        }
    }

    private void cancelRecheck()
    {
        if (null != _recheckTask)
        {
            _handler.cancel(_recheckTask);
            _recheckTask = null;
        }
    }

    /**
     * The task calls this after each run. After cancelRecheck nulls the task, the chain stops.
     */
    public void rescheduleRecheck()
    {
        // Only reschedule if already running.
        if (null != _recheckTask) {
            _handler.postDelayed(_recheckTask, RECHECK_INTERVAL_MS);
        }
    }

    private static final int        NUM_DWELL_TIMES        = 8;
    private static final float      DWELL_DISTANCE         = 1000;
    private static final float      DWELL_TIME             = 5*60*1000;

    private GProximityListener      _listener;
    private GLocation               _lastLocation;
    private Runnable                _recheckTask;
    private GVector<GRegion>        _regions;
    private GHandler                _handler;
}
