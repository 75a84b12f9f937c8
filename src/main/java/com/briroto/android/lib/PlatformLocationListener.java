/*
 * Converts each platform fix into the library's Location and hands it to
 * LocationManagerImpl.locationChanged; provider status and enable or disable callbacks are
 * ignored.
 */
package com.briroto.android.lib;

import android.location.LocationListener;
import android.os.Bundle;

/**
 * Turns the platform's fixes into library locations for the location manager.
 */
class PlatformLocationListener implements LocationListener
{
    PlatformLocationListener(LocationManagerImpl manager)
    {
        _manager = manager;
    }

    public void onLocationChanged(android.location.Location fix)
    {
        // Each reading the fix lacks becomes NaN, and vertical accuracy is always NaN here, so
        // those readings are left out when the Location is encoded. Altitude is narrowed from
        // double to float.
        _manager.locationChanged(new Location(fix.getTime(), fix.getLatitude(), fix.getLongitude(),
                fix.hasSpeed() ? fix.getSpeed() : Float.NaN,
                fix.hasBearing() ? fix.getBearing() : Float.NaN,
                fix.hasAltitude() ? (float)fix.getAltitude() : Float.NaN,
                fix.hasAccuracy() ? fix.getAccuracy() : Float.NaN,
                Float.NaN));
    }

    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    public void onProviderEnabled(String provider)
    {
    }

    public void onProviderDisabled(String provider)
    {
    }

    private final LocationManagerImpl _manager;
}
