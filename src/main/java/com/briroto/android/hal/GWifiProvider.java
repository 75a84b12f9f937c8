/*
 * Wifi monitor: start it with a listener, stop it, and read the current connection.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GWifiProvider extends GCommon
{
    public void start(GWifiListener listener);
    public void stop();
    public GWifiInfo getConnectionInfo();
}
