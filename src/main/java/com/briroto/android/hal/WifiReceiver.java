/*
 * Forwards every connectivity broadcast it receives to WifiProviderImpl.connectivityChanged; the
 * intent's contents are ignored.
 */
package com.briroto.android.hal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiReceiver extends BroadcastReceiver
{
    public WifiReceiver(WifiProviderImpl provider)
    {
        _provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        _provider.connectivityChanged();
    }

    private final WifiProviderImpl _provider;
}
