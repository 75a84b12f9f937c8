/*
 * Holds a named position whose coordinates are fixed at construction and whose name can be changed
 * later; NaN in either coordinate means the place has no position.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GImage;

/**
 * A destination: position and name.
 */
class PlaceImpl implements GPlacePrivate
{
    public PlaceImpl(double latitude, double longitude, String name)
    {
        _latitude = latitude;
        _longitude = longitude;
        _name = name;
    }

    public double getLatitude()
    {
        return _latitude;
    }

    public double getLongitude()
    {
        return _longitude;
    }

    public boolean hasLocation()
    {
        // Both coordinates must be known for the place to have a position.
        return !Double.isNaN(_latitude) && !Double.isNaN(_longitude);
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    /**
     * Places here come without a picture.
     */
    public GImage getImage()
    {
        return null;
    }

    /**
     * The coordinates are final, so a different position needs a new PlaceImpl.
     */
    private final double _latitude;
    private final double _longitude;
    private String _name;
}
