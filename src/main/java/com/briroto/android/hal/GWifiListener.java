/*
 * Told when the device connects to or disconnects from a wifi network.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GWifiListener extends GCommon
{
    public void connected(GWifiInfo wifi);
    public void disconnected(GWifiInfo wifi);
}
