/*
 * Maps an icon number to a drawable resource id through a fixed table, and answers any number
 * outside the table with the first entry.
 */
package com.briroto.android.hal;

import com.briroto.android.api.R$drawable;

/**
 * Icon numbers: 0-9 the viewer count, 10 arrived, 11 low battery, 12 received, 13 warning.
 */
class ResourceGatewayImpl implements GResourceGateway
{
    public int getDrawable(int index)
    {
        // Valid numbers are 0 to 13, since the table has 14 entries; for example 14 or -1 returns
        // ICONS[0], the viewer-count-0 icon.
        return (index >= 0 && index < ICONS.length) ? ICONS[index] : ICONS[0];
    }

    /**
     * Each entry's position is its icon number, so inserting an entry moves every later number.
     */
    private static final int[] ICONS = {
        R$drawable.notification_00, R$drawable.notification_01, R$drawable.notification_02,
        R$drawable.notification_03, R$drawable.notification_04, R$drawable.notification_05,
        R$drawable.notification_06, R$drawable.notification_07, R$drawable.notification_08,
        R$drawable.notification_09, R$drawable.notification_arrived, R$drawable.notification_low_battery,
        R$drawable.notification_received, R$drawable.notification_warning
    };
}
