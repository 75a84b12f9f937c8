/*
 * BroadcastReceiver that hands every battery intent it receives to its provider's batteryChanged,
 * which reads the extras and notifies the listener.
 */
package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver
{
    public BatteryReceiver(BatteryProviderImpl provider)
    {
        _provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        _provider.batteryChanged(intent);
    }

    private final BatteryProviderImpl _provider;
}
