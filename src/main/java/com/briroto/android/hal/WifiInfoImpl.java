/*
 * Holds one network's SSID; two instances are equal when their SSIDs match, which is how
 * WifiProviderImpl tells a new network from the same one.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

class WifiInfoImpl implements GWifiInfo
{
    public WifiInfoImpl(String ssid)
    {
        _ssid = ssid;
    }

    public String getSSID()
    {
        return _ssid;
    }

    public boolean isEqual(GCommon other)
    {
        return (other instanceof GWifiInfo) && Helpers.safeEquals(_ssid, ((GWifiInfo)other).getSSID());
    }

    private final String _ssid;
}
