/*
 * As ComponentCallbacks, this forwards the system's low-memory notice to the given battery
 * provider and ignores configuration changes.
 */
package com.briroto.android.hal;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

class MemoryCallbacks implements ComponentCallbacks
{
    public MemoryCallbacks(BatteryProviderImpl provider)
    {
        _provider = provider;
    }

    @Override
    public void onLowMemory()
    {
        _provider.memoryLow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    }

    private final BatteryProviderImpl _provider;
}
