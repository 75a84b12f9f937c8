package com.app;

import android.location.Location;

import java.util.TimerTask;

/**
 * Timer task that picks a recent last-known fix and hands it to the tracker's handler thread.
 */
final class LocationSampleTask extends TimerTask {
    final LocationTracker owner;

    LocationSampleTask(LocationTracker owner) {
        this.owner = owner;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        LocationTracker locationTracker2 = this.owner;
        Location location = LocationTracker.lastKnownLocation(this.owner.context, "passive");
        // Captured once so that the age check and the report use the same time.
        long now = System.currentTimeMillis();
        // Fall back to the network, then the GPS provider when the passive fix is missing or older than 15 minutes.
        if (location == null || (location != null && now - location.getTime() > 900000)) {
            LocationTracker locationTracker3 = this.owner;
            location = LocationTracker.lastKnownLocation(this.owner.context, "network");
            if (location == null) {
                location = LocationTracker.lastKnownLocation(this.owner.context, "gps");
            }
        }
        if (location != null && location.getProvider() != null) {
            // The report runs on the tracker's looper thread rather than the Timer thread.
            this.owner.handler.post(new LocationReporter(this, location, now));
        }
    }
}
