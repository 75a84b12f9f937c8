package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * Delayed runnables of the library, cancelled together when it stops.
 */
public interface GHandlerManager extends GCommon
{
    public void stop();
    public void setActive(boolean active);
    public void postDelayed(Runnable runnable, long delayMillis);
    public void cancel(Runnable runnable);
}
