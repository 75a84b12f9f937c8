/*
 * Holds a region's centre, radius, tolerance margin and id, all final and set once at
 * construction.
 */
package com.briroto.android.lib;

/**
 * A circle around a point. tolerance is a margin in meters added to the radius.
 */
class CircularRegion extends ProximityRegionState
{
    public CircularRegion(double latitude, double longitude, double radius, double tolerance, String id)
    {
        _latitude = latitude;
        _longitude = longitude;
        _radius = radius;
        _tolerance = tolerance;
        _id = id;
    }

    public String getId()
    {
        return _id;
    }

    public boolean hasLocation()
    {
        // Always true, because a circle is defined by its centre.
        return true;
    }

    public double getLatitude()
    {
        return _latitude;
    }

    public double getLongitude()
    {
        return _longitude;
    }

    private final double _latitude;
    private final double _longitude;
    private final double _radius;
    private final double _tolerance;
    private final String _id;
}
