/*
 * Takes a listener, location updates and regions to monitor or drop, and hands its regions back
 * through detachRegions.
 */
package com.briroto.android.core;

public interface GProximityProvider extends GCommon
{
    public void setProximityListener(GProximityListener listener);
    public void locationChanged(GLocation location);
    public void startMonitoring(GRegion region);
    public void startMonitoring(GArray<GRegion> regions);
    public void stopMonitoring(GRegion region);
    public GArray<GRegion> detachRegions();
}
