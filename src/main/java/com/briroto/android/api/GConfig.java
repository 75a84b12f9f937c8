/*
 * Platform configuration as an event sink: sharing switches for location and speed, invite and
 * ticket limits, the debug and expire-on-arrival modes, and the device id. getContents exposes the
 * settings as a GPrimitive, next to a save call.
 */
package com.briroto.android.api;

import com.briroto.android.core.GPrimitive;

public interface GConfig extends GEventSink
{
    public void allowLocationSharing(boolean allow);
    public void setAutoWatchPublicGroup(boolean watch);
    public boolean isPublicGroupAutoWatched();
    public long getInviteLifetime();
    public int getMaximumTicketDuration();
    public int getPostRatePeriod();
    public void setDebug(boolean value);
    public boolean isDebug();
    public int getExpireOnArrival();
    public void setExpireOnArrival(int mode);
    public GPrimitive getContents();
    public void save();
    public String getDeviceId();
    public boolean isSharingLocation();
    public void allowSpeedSharing(boolean allow);
    public boolean isSharingSpeed();
}
