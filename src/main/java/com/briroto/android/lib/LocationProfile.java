/*
 * Holds the settings for the location source, as set through its setters. LocationManagerImpl
 * reads only the location mode, the minimum distance and the interval; the other fields have
 * setters but no getters. parseMode maps a mode name to its number.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLocationProfile;

/**
 * How the location source should run while sharing, as the server or the app asks for it.
 */
class LocationProfile implements GLocationProfile
{
    /**
     * Location modes by name: "off" 0, "passive" 1, "network" 2, "balanced" 3, "gps" 4.
     */
    public static int parseMode(String mode)
    {
        // The array index is the mode number, so reordering the names would change the numbers.
        String[] names = { "off", "passive", "network", "balanced", "gps" };
        for (int i = 0; i < names.length; ++i)
        {
            if (names[i].equalsIgnoreCase(mode))
            {
                return i;
            }
        }
        // An unknown name, or null, falls back to 4, the same as "gps".
        return 4;
    }

    public void setLocationMode(int locationMode) { _locationMode = locationMode; }
    public int getLocationMode() { return _locationMode; }
    public void setMode(int mode) { _mode = mode; }
    public void setSource(int source) { _source = source; }
    public void setDistance(double distance) { _distance = distance; }
    public double getDistance() { return _distance; }
    public void setAccuracy(double accuracy) { _accuracy = accuracy; }
    public void setActivity(int activity) { _activity = activity; }
    public void setPause(boolean pause) { _pause = pause; }
    public void setFrequency(int frequency) { _frequency = frequency; }
    public void setInterval(int interval) { _interval = interval; }
    public int getInterval() { return _interval; }
    public void setPriority(int priority) { _priority = priority; }
    public void setDelay(int delay) { _delay = delay; }

    /**
     * Default 4 makes LocationManagerImpl request the GPS provider.
     */
    private int _locationMode = 4;
    private int _mode = 1;
    private int _source;
    private double _distance;
    private double _accuracy;
    private int _activity;
    private boolean _pause;
    private int _frequency = 1000;
    /**
     * Milliseconds; LocationManagerImpl raises any value under 1000 to 1000.
     */
    private int _interval = 1000;
    private int _priority;
    private int _delay;
}
