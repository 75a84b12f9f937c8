package com.briroto.android.hal;

import android.util.Log;

import com.briroto.android.api.GBriroto;

/**
 * Debug output of the platform state. This build has no debug screen, so the state goes to
 * the log.
 */
public class DebugBase
{
    public static void showDebugView(GBriroto briroto)
    {
        Log.d("Briroto", "started=" + briroto.isStarted() + " active=" + briroto.isActive()
                + " time=" + briroto.getTime());
    }
}
