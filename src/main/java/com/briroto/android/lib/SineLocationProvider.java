package com.briroto.android.lib;

import com.briroto.android.core.GHandler;

/**
 * Simulated location source for testing without a location service: the position moves along
 * a sine-shaped path (about 1 km across) around a start point, one fix per interval.
 */
class SineLocationProvider
{
    public SineLocationProvider(LocationManagerImpl manager, GHandler handler, long interval)
    {
        _manager = manager;
        _handler = handler;
        _interval = interval;
        _task = new LocationUpdateTask(this);
    }

    public void start()
    {
        _startTime = System.currentTimeMillis();
        _handler.post(_task);
    }

    public void stop()
    {
        _handler.cancel(_task);
    }

    /**
     * Makes the next fix and schedules the one after it.
     */
    public void locationUpdated()
    {
        long now = System.currentTimeMillis();
        double phase = (now - _startTime) / PERIOD * 2 * Math.PI;
        double latitude = START_LAT + RADIUS * Math.sin(phase);
        double longitude = START_LNG + RADIUS * (phase / (2 * Math.PI) % 1.0 - 0.5);
        _manager.locationChanged(new Location(now, latitude, longitude, 1.5f, Float.NaN, Float.NaN, 10f, Float.NaN));
        _handler.postDelayed(_task, _interval);
    }

    private static final double START_LAT = 47.6062;
    private static final double START_LNG = -122.3321;
    private static final double RADIUS = 0.005;
    private static final double PERIOD = 10 * 60 * 1000.0;
    private final LocationManagerImpl _manager;
    private final GHandler _handler;
    private final long _interval;
    private final LocationUpdateTask _task;
    private long _startTime;
}
