/*
 * Battery source: a listener is set, start and stop bracket monitoring, the getters read the
 * current state, and wake locks are taken and released in pairs.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GBatteryProvider extends GCommon
{
    public void setBatteryListener(GBatteryListener listener);
    public void start();
    public void stop();
    public int getLevel();
    public boolean isPlugged();
    public boolean isPresent();
    public void acquireWakeLock();
    public void releaseWakeLock();
}
