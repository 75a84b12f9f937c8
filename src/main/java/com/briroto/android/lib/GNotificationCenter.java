/*
 * An event sink that takes notification payload strings through handle and runs or skips syncs for
 * an int reason, between start and stop.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventSink;

public interface GNotificationCenter extends GEventSink
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    
    public void handle(String payload);
    
    public void setActive(boolean active);
    
    public void sync(int reason);
    public void skipSync(int reason);
}
