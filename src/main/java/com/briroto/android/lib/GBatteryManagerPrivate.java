/*
 * Battery manager on the library side, started and stopped with the library. It holds minimum and
 * maximum battery levels, a force flag and wake-lock settings, refreshes its status, exposes its
 * provider and listener, and logs battery events tied to a ticket.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.hal.GBatteryListener;
import com.briroto.android.hal.GBatteryProvider;

public interface GBatteryManagerPrivate extends GBatteryManager
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public boolean setBatteryLevels(int min, int max);
    public boolean isBatteryLevelGood();
    public boolean isBatteryForce();
    public void setBatteryForce();
    public boolean isWakeLockEnabled();
    public void enableWakeLock(boolean enabled);
    public void setKeepAwake();
    public void updateStatus();
    public GBatteryProvider getProvider();
    public GBatteryListener getListener();
    public void logBatteryEvent(GTicket ticket);
}
