package com.briroto.android.hal.gms.common;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Tells whether the location services the map screens run on are there.
 */
public class GooglePlayServicesUtil
{
    public static boolean isSupported(Context context)
    {
        return null != context;
    }

    /**
     * 0 when available, else ConnectionResult.SERVICE_MISSING.
     */
    public static int isGooglePlayServicesAvailable(Context context)
    {
        return (null != context.getSystemService(Context.LOCATION_SERVICE)) ? 0 : ConnectionResult.SERVICE_MISSING;
    }
}
