package com.briroto.android.core;

/**
 * One location fix: time, coordinates and the optional readings that came with it.
 */
public interface GLocation extends GLatLng
{
    public long getTime();
    public boolean hasHAccuracy();
    public float getHAccuracy();
    public float getSpeed();
    public double distanceTo(GLatLng point);
}
