/*
 * Forwards location events to static helpers of QuickShareBrirotoView: each new fix recenters its
 * map, and turning the provider on or off refreshes the location overlay.
 */
package com.app.ui;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the map on the device's position and the location overlay in step with the GPS provider.
 */
final class BrirotoLocationListener implements LocationListener {
    final QuickShareBrirotoView view;

    BrirotoLocationListener(QuickShareBrirotoView view) {
        this.view = view;
    }

    @Override
    public final void onLocationChanged(Location location) {
        QuickShareBrirotoView.centerMapOn(view, location);
    }

    /**
     * Status changes need no action here.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
        // Enable and disable both pass false, so the overlay is refreshed the same way whichever
        // way the provider switched.
        QuickShareBrirotoView.refreshLocationOverlay(view, false);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        QuickShareBrirotoView.refreshLocationOverlay(view, false);
    }
}
