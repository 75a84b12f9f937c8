/*
 * Callback that takes battery level, plug and presence updates plus memory warnings.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GBatteryListener extends GCommon
{
    public void updateStatus(int level, boolean plugged, boolean present);
    public void memoryWarningReceived();
}
