/*
 * One wifi network: its SSID and an equality test against another object.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GWifiInfo extends GCommon
{
    public String getSSID();
    public boolean isEqual(GCommon other);
}
