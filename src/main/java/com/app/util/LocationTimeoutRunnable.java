package com.app.util;

import android.location.LocationManager;

/**
 * Ends a single location request that found nothing in time: stops the updates and reports the
 * timeout, unless a location arrived first.
 */
final class LocationTimeoutRunnable implements Runnable {
    final SingleLocationListener listener;
    final LocationManager locationManager;

    LocationTimeoutRunnable(SingleLocationListener listener, LocationManager locationManager) {
        this.listener = listener;
        this.locationManager = locationManager;
    }

    @Override
    public final void run() {
        locationManager.removeUpdates(listener);
        if (!listener.done) {
            listener.done = true;
            listener.onTimeout();
        }
    }
}
