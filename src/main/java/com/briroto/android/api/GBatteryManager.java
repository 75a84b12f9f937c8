/*
 * An event sink that also answers whether the battery state is ok.
 */
package com.briroto.android.api;

public interface GBatteryManager extends GEventSink
{
    public boolean isBatteryOk();
}
