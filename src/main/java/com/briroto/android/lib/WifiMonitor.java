/*
 * A wifi listener with start, stop and active-state calls, a settable WifiNetwork handler and
 * access to its wifi provider.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GWifiListener;
import com.briroto.android.hal.GWifiProvider;

interface WifiMonitor extends GWifiListener
{
    void start( GBrirotoPrivate primary );
    void stop();
    void setActive( boolean active );
    void setListener( WifiNetwork network );
    GWifiProvider getWifiProvider();
}
