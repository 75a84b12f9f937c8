/*
 * Coordinate pair plus a flag saying whether a position is present.
 */
package com.briroto.android.core;

public interface GLatLng extends GCommon
{
    public boolean hasLocation();
    public double getLatitude();
    public double getLongitude();
}
