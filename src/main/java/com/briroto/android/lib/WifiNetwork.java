package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * A network handler, attached to a Briroto instance and identified by its SSID.
 */
interface WifiNetwork extends GCommon
{
    void attach( GBrirotoPrivate primary );
    void deactivate();
    String getSSID();
}
