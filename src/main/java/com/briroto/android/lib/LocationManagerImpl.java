/*
 * Decides when the location source runs and restarts it when its settings change. The source runs
 * while the library is started and either sharing is on or at least one region is watched.
 * startStopLocation re-evaluates this after every change, while startSource and stopSource do the
 * work and keep _running in step. Every fix, whether from the platform listener or the simulated
 * provider, enters through locationChanged, which passes it first to the proximity monitor and
 * then to the library. start must come first, since startSource reads the config, the handler and
 * the context through the library object.
 */
package com.briroto.android.lib;

import android.content.Context;
import android.os.Looper;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GLocationProfile;
import com.briroto.android.core.GProximityListener;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.Helpers;

/**
 * Runs the location source while the library shares (or watches regions) and hands each fix to
 * the library and the proximity monitor. The source is the platform's location service; with
 * the config's debug flag on, a simulated path (SineLocationProvider) is used instead. Entered
 * regions are announced as (8, 0x10, region).
 */
class LocationManagerImpl implements GLocationManagerPrivate, GProximityListener
{
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        _proximity = new ProximityMonitor(briroto.getHandler());
        _proximity.setProximityListener(Helpers.<GProximityListener>wrapThis(this));
    }

    public void stop()
    {
        // The region count is cleared first, so startStopLocation(false) finds no reason to keep
        // running. It then stops the source while _briroto is still set, which platform() needs
        // for removeUpdates.
        _monitoring = 0;
        startStopLocation(false);
        _proximity = null;
        _briroto = null;
    }

    public void setActive(boolean active)
    {
        // The foreground state changes interval(), so a running source is restarted to request the
        // new rate.
        _active = active;
        if (_running)
        {
            restart();
        }
    }

    public void startStopLocation(boolean sharing)
    {
        _sharing = sharing;
        // Example: with sharing off and two watched regions the source runs; it stops only once
        // sharing is off and the count is 0.
        boolean run = (null != _briroto) && (sharing || _monitoring > 0);
        if (run && !_running)
        {
            startSource();
        }
        else if (!run && _running)
        {
            stopSource();
        }
    }

    public void startMonitoring(GRegion region)
    {
        if (null != _proximity)
        {
            _proximity.startMonitoring(region);
            // Every call counts, so the source keeps running until stopMonitoring has been called
            // as many times; the count never drops below 0.
            ++_monitoring;
            startStopLocation(_sharing);
        }
    }

    public void stopMonitoring(GRegion region)
    {
        if (null != _proximity)
        {
            _proximity.stopMonitoring(region);
            _monitoring = Math.max(0, _monitoring - 1);
            startStopLocation(_sharing);
        }
    }

    public void enableProfiles(boolean enable)
    {
        _profilesEnabled = enable;
    }

    public void updateProfile(GLocationProfile profile)
    {
        // Other profile types, and every profile while profiles are disabled, are ignored and the
        // current profile is kept.
        if (_profilesEnabled && (profile instanceof LocationProfile))
        {
            _profile = (LocationProfile)profile;
            if (_running)
            {
                restart();
            }
        }
    }

    public void regionEntered(GRegion region)
    {
        if (null != _briroto)
        {
            _briroto.eventsOccurred(_briroto, 8, 0x10, region);
        }
    }

    /**
     * A new fix from the running source.
     */
    void locationChanged(GLocation location)
    {
        if (null == _briroto)
        {
            return;
        }
        // _proximity is set and cleared together with _briroto, so the check above also covers it;
        // the monitor sees each fix before the library stores it.
        _proximity.locationChanged(location);
        _briroto.addLocation(location);
    }

    /**
     * The platform refused the location service (no permission or no provider).
     */
    void locationDenied()
    {
        if (null != _briroto)
        {
            _briroto.declineLocation(null);
        }
    }

    private void restart()
    {
        // Stopping first removes the old listener or simulation, so only one source delivers
        // fixes.
        stopSource();
        startSource();
    }

    private void startSource()
    {
        // _running is set before any attempt, so a failed request still counts as running; only a
        // restart (stop, then start) tries again.
        _running = true;
        if (_briroto.getConfig().isDebug())
        {
            // In debug mode the simulated provider replaces the platform service, and no platform
            // request is made.
            _simulated = new SineLocationProvider(this, _briroto.getHandler(), interval());
            _simulated.start();
            return;
        }
        android.location.LocationManager platform = platform();
        _listener = new PlatformLocationListener(this);
        try
        {
            // Mode 4 ("gps" in LocationProfile.parseMode) asks for GPS, and every other mode asks
            // for the network provider. A disabled provider falls back to the passive one, which
            // receives only fixes that others have requested.
            String provider = (4 == _profile.getLocationMode())
                    ? android.location.LocationManager.GPS_PROVIDER : android.location.LocationManager.NETWORK_PROVIDER;
            if (!platform.isProviderEnabled(provider))
            {
                provider = android.location.LocationManager.PASSIVE_PROVIDER;
            }
            // The minimum distance in meters comes from the profile (0 by default), and callbacks
            // arrive on the main thread's looper.
            platform.requestLocationUpdates(provider, interval(), (float)_profile.getDistance(), _listener,
                    Looper.getMainLooper());
        }
        catch (SecurityException e)
        {
            // Either failure leaves no listener for stopSource to remove and reports the location
            // as declined to the library.
            Debug.log(4, "[LocationManager] no location permission");
            _listener = null;
            locationDenied();
        }
        catch (IllegalArgumentException e)
        {
            Debug.log(4, "[LocationManager] no location provider");
            _listener = null;
            locationDenied();
        }
    }

    private void stopSource()
    {
        _running = false;
        if (null != _simulated)
        {
            _simulated.stop();
            _simulated = null;
        }
        if (null != _listener)
        {
            platform().removeUpdates(_listener);
            _listener = null;
        }
    }

    /**
     * Fixes come every profile interval while active, four times as seldom in the background.
     */
    private long interval()
    {
        // Intervals under one second are raised to 1000 ms. Example: 5000 gives 5000 ms in the
        // foreground and 20000 ms in the background, while 200 gives 1000 ms and 4000 ms.
        long interval = Math.max(1000, _profile.getInterval());
        return _active ? interval : 4 * interval;
    }

    private android.location.LocationManager platform()
    {
        Context context = _briroto.getContextHolder().getContext();
        return (android.location.LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    private GBrirotoPrivate _briroto;
    private ProximityMonitor _proximity;
    /**
     * Begins with the default profile (mode 4, interval 1000 ms), so the source can run before any
     * profile arrives.
     */
    private LocationProfile _profile = new LocationProfile();
    private PlatformLocationListener _listener;
    private SineLocationProvider _simulated;
    private boolean _profilesEnabled;
    private boolean _active;
    private boolean _sharing;
    private boolean _running;
    /**
     * Count of watched regions; any count above 0 keeps the source running without sharing.
     */
    private int _monitoring;
}
