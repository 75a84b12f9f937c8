/*
 * Extends the public network manager with start and stop, switches for bluetooth, mobile, wifi and
 * location, and a query for whether initial data arrived.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GNetworkManager;

interface PrivateNetworkManager extends GNetworkManager
{
    void start( GBrirotoPrivate briroto );
    void stop();
    void setBluetoothEnabled( boolean enabled );
    void setMobileEnabled( boolean enabled );
    void setWifiEnabled( boolean enabled );
    void setLocationEnabled( boolean enabled );
    boolean isInitialDataReceived();
}
