package com.briroto.android.core;

/**
 * Runs tasks on the thread that created it.
 */
public interface GHandler extends GCommon
{
    public void post(Runnable runnable);
    public void postDelayed(Runnable runnable, long delayMillis);
    public void cancel(Runnable runnable);
}
