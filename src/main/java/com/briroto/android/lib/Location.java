/*
 * Holds one timestamped fix, with NaN standing for each unknown reading, and converts it to and
 * from a GPrimitive object. encode always writes "t", "lat" and "lng", but writes each float
 * reading only when it is not NaN. decode turns any missing coordinate or reading back into NaN,
 * so an encode followed by a decode keeps unknown readings unknown. distanceTo measures the
 * haversine distance to any GLatLng using a fixed mean earth radius.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * One fix: time, position and the optional readings (NaN when unknown): speed, heading,
 * altitude, horizontal and vertical accuracy.
 */
public class Location implements GLocationPrivate
{
    public Location()
    {
        // The default fix has time 0 and every reading unknown; LocationBuffer.decode starts from
        // it and then overwrites the fields.
        this(0, Double.NaN, Double.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN);
    }

    public Location(long time, double latitude, double longitude, float speed, float heading,
            float altitude, float hAccuracy, float vAccuracy)
    {
        _time = time;
        _latitude = latitude;
        _longitude = longitude;
        _speed = speed;
        _heading = heading;
        _altitude = altitude;
        _hAccuracy = hAccuracy;
        _vAccuracy = vAccuracy;
    }

    public long getTime()
    {
        return _time;
    }

    public boolean hasLocation()
    {
        // A position counts only when both coordinates are known, so a fix with one NaN coordinate
        // has none.
        return !Double.isNaN(_latitude) && !Double.isNaN(_longitude);
    }

    public double getLatitude()
    {
        return _latitude;
    }

    public double getLongitude()
    {
        return _longitude;
    }

    public boolean hasHAccuracy()
    {
        return !Float.isNaN(_hAccuracy);
    }

    public float getHAccuracy()
    {
        return _hAccuracy;
    }

    public float getSpeed()
    {
        return _speed;
    }

    public float getHeading()
    {
        return _heading;
    }

    public float getAltitude()
    {
        return _altitude;
    }

    public float getVAccuracy()
    {
        return _vAccuracy;
    }

    /**
     * Great-circle distance in meters.
     */
    public double distanceTo(GLatLng point)
    {
        // Haversine: a is the squared half chord between the points, and atan2 of its root and the
        // root of 1 - a gives half the central angle. Example: two points 0.001 degree apart on
        // one meridian give dLat ≈ 1.745e-5 rad, so the result is about 6371000 × 1.745e-5 ≈ 111
        // m. A NaN coordinate on either side makes the result NaN.
        double lat1 = Math.toRadians(_latitude);
        double lat2 = Math.toRadians(point.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(point.getLongitude() - _longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public void encode(GPrimitive primitive, int flags)
    {
        primitive.put(Helpers.staticString("t"), _time);
        // Coordinates are written even when NaN, whereas putFloat below leaves the key out for an
        // unknown reading.
        primitive.put(Helpers.staticString("lat"), new Primitive(_latitude));
        primitive.put(Helpers.staticString("lng"), new Primitive(_longitude));
        putFloat(primitive, "spd", _speed);
        putFloat(primitive, "hdg", _heading);
        putFloat(primitive, "alt", _altitude);
        putFloat(primitive, "hacc", _hAccuracy);
        putFloat(primitive, "vacc", _vAccuracy);
    }

    public void decode(GPrimitive primitive)
    {
        _time = primitive.getLong(Helpers.staticString("t"));
        // A missing coordinate becomes NaN, so hasLocation is false for a fix stored without a
        // position.
        _latitude = primitive.hasKey("lat") ? primitive.getDouble("lat") : Double.NaN;
        _longitude = primitive.hasKey("lng") ? primitive.getDouble("lng") : Double.NaN;
        _speed = getFloat(primitive, "spd");
        _heading = getFloat(primitive, "hdg");
        _altitude = getFloat(primitive, "alt");
        _hAccuracy = getFloat(primitive, "hacc");
        _vAccuracy = getFloat(primitive, "vacc");
    }

    private static void putFloat(GPrimitive primitive, String key, float value)
    {
        if (!Float.isNaN(value))
        {
            // Widening to double and narrowing back in getFloat is exact, so a float survives the
            // round trip unchanged.
            primitive.put(key, new Primitive((double)value));
        }
    }

    private static float getFloat(GPrimitive primitive, String key)
    {
        return primitive.hasKey(key) ? (float)primitive.getDouble(key) : Float.NaN;
    }

    /**
     * Mean earth radius in meters; distanceTo returns meters because of it.
     */
    private static final double EARTH_RADIUS = 6371000.0;
    private long _time;
    private double _latitude;
    private double _longitude;
    private float _speed;
    private float _heading;
    private float _altitude;
    private float _hAccuracy;
    private float _vAccuracy;
}
