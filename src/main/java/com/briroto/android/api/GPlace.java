/*
 * A place with latitude and longitude, plus whether it has a location.
 */
package com.briroto.android.api;

public interface GPlace
{
    public double getLatitude();
    public double getLongitude();
    public boolean hasLocation();
}
