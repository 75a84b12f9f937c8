/*
 * Holds the app Context and one ResourceGatewayImpl, and checks the app's manifest setup for each
 * mode. The checks only write warnings to the log and return normally, so a misconfigured app
 * carries on.
 */
package com.briroto.android.hal;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.briroto.android.lib.GBrirotoPrivate;

class ContextHolderImpl implements GContextHolder
{
    public ContextHolderImpl(Context context)
    {
        _context = context;
        _resourceGateway = new ResourceGatewayImpl();
    }

    public Context getContext()
    {
        return _context;
    }

    public GResourceGateway getResourceGateway()
    {
        return _resourceGateway;
    }

    /**
     * The lite mode runs through BrirotoService, so the app must declare it.
     */
    public void verifyLiteConfiguration(GBrirotoPrivate briroto)
    {
        verifyService();
    }

    /**
     * Sharing also needs network and location access.
     */
    public void verifyFullConfiguration(GBrirotoPrivate briroto)
    {
        verifyService();
        String[] permissions = { Manifest.permission.INTERNET, Manifest.permission.ACCESS_FINE_LOCATION };
        for (String permission : permissions)
        {
            // Each missing permission gets its own warning; a granted one logs nothing.
            if (PackageManager.PERMISSION_GRANTED != _context.checkCallingOrSelfPermission(permission))
            {
                Log.w(TAG, "missing permission " + permission);
            }
        }
    }

    private void verifyService()
    {
        try
        {
            // getServiceInfo throws NameNotFoundException when the manifest has no entry for the
            // service class; the returned info is not used.
            _context.getPackageManager().getServiceInfo(new ComponentName(_context, BrirotoService.class), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.w(TAG, "BrirotoService is not declared in the manifest");
        }
    }

    private static final String TAG = "Briroto";

    private final Context _context;
    private final GResourceGateway _resourceGateway;
}
