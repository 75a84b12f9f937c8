package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

/**
 * Runs a task over and over at a fixed period until stopped.
 */
public interface GTimer extends GCommon
{
    public void start();
    public void stop();
}
