package com.briroto.android.lib;

import com.briroto.android.api.GImage;

/**
 * A destination: position, name and an optional image.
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

    public GImage getImage()
    {
        return _image;
    }

    public void setImage(GImage image)
    {
        _image = image;
    }

    private final double _latitude;
    private final double _longitude;
    private String _name;
    private GImage _image;
}
