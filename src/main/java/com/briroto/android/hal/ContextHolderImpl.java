package com.briroto.android.hal;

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
        try
        {
            _context.getPackageManager().getServiceInfo(new ComponentName(_context, BrirotoService.class), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.w("BrirotoLite", "BrirotoService is not declared in the manifest");
        }
    }

    private final Context _context;
    private final GResourceGateway _resourceGateway;
}
