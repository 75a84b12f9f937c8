package com.briroto.android.hal.gms.common;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;

/**
 * Tells whether the location services the map screens run on are there.
 */
public class GooglePlayServicesUtil
{
    public static boolean isSupported(Context context)
    {
        return null != context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 0 when a location provider is there, else ConnectionResult.SERVICE_MISSING.
     */
    public static int isGooglePlayServicesAvailable(Context context)
    {
        LocationManager locations = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        return ((null != locations) && !locations.getAllProviders().isEmpty()) ? 0 : ConnectionResult.SERVICE_MISSING;
    }
}
