package com.briroto.android.hal;

import android.content.Context;
import android.content.Intent;

import com.briroto.android.lib.GBrirotoPrivate;

/**
 * Starts BrirotoService for the platform and stops it again. Android refuses to start a
 * service while the app is in the background, so a refused start is retried once the
 * platform becomes active.
 */
class ServiceWrapperImpl implements GServiceWrapper
{
    public void start(GBrirotoPrivate briroto)
    {
        _context = briroto.getContextHolder().getContext();
        BrirotoService._briroto = briroto;
        startService();
    }

    public void stop()
    {
        if (null != _context)
        {
            _context.stopService(new Intent(_context, BrirotoService.class));
        }
        _running = false;
        BrirotoService._briroto = null;
        _context = null;
    }

    public void setActive(boolean active)
    {
        if (active && !_running && (null != _context))
        {
            startService();
        }
    }

    private void startService()
    {
        try
        {
            _running = (null != _context.startService(new Intent(_context, BrirotoService.class)));
        }
        catch (IllegalStateException e)
        {
            _running = false;
        }
        catch (SecurityException e)
        {
            _running = false;
        }
    }

    private Context _context;
    private boolean _running;
}
