/*
 * Abstract one-shot location listener: requestSingleLocation asks both the GPS and the network
 * provider for a single update and posts a LocationTimeoutRunnable after the given delay. The done
 * flag lets only the first fix reach onLocationFound, and later fixes are ignored.
 */
package com.app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.app.AppLogger;

public abstract class SingleLocationListener implements LocationListener {
    private Handler handler;
    boolean done = false;

    public final void requestSingleLocation(Context context, int timeoutInMs) {
        LocationManager locationManager = (LocationManager) context
            .getSystemService(Context.LOCATION_SERVICE);
        try {
            // A null looper makes updates arrive on the calling thread's looper, as does the
            // Handler created below, so the caller must be on a looper thread.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        } catch(SecurityException sce) {
            AppLogger.logErrorWithCause(sce, "Can't request Single Update from Location Manager");
            // If either request throws SecurityException, no timeout is scheduled and done is left
            // unchanged.
            return;
        }
        handler = new Handler();
        done = false;

        // schedule the timeout
        handler.postDelayed(new LocationTimeoutRunnable(this, locationManager), timeoutInMs);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!done) {
            done = true;
            onLocationFound(location);
        }
    }

    public abstract void onLocationFound(Location location);
    public abstract void onTimeout();

    // Empty LocationListener implementations
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {}

    @Override
    public void onProviderEnabled(String s) {}

    @Override
    public void onProviderDisabled(String s) {}
}
