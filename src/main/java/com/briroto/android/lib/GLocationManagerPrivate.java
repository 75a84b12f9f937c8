/*
 * Location manager on the library side, started with the library and switched active. It starts or
 * stops location updates by sharing state and monitors regions.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GLocationManager;
import com.briroto.android.core.GRegion;

public interface GLocationManagerPrivate extends GLocationManager
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public void setActive(boolean active);
    public void startStopLocation(boolean sharing);
    public void startMonitoring(GRegion region);
    public void stopMonitoring(GRegion region);
}
