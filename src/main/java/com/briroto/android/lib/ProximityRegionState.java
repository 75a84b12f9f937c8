package com.briroto.android.lib;

import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GRegion;

/**
 * What ProximityMonitor tracks for each region: distances, the dwell start per distance band and
 * whether the region was dwelled in and entered.
 */
abstract class ProximityRegionState implements GRegion, GLatLng
{
    public double distance = Double.MAX_VALUE;
    public double closestDistance = Double.MAX_VALUE;
    public final long[] dwellStart = new long[8];
    public boolean dwelled;
    public long enterTime = Long.MAX_VALUE;
    public boolean entered;
}
