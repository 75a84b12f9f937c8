/*
 * Holds Android resource IDs for notification drawables as int constants. The ten IDs
 * notification_00 to notification_09 are consecutive, 2130838298 to 2130838307, so notification_00
 * + n gives the ID for digit n when n is from 0 to 9.
 */
package com.briroto.android.api;

public final class R$drawable {
    public static final int notification_00 = 2130838298;
    public static final int notification_01 = 2130838299;
    public static final int notification_02 = 2130838300;
    public static final int notification_03 = 2130838301;
    public static final int notification_04 = 2130838302;
    public static final int notification_05 = 2130838303;
    public static final int notification_06 = 2130838304;
    public static final int notification_07 = 2130838305;
    public static final int notification_08 = 2130838306;
    public static final int notification_09 = 2130838307;
    public static final int notification_arrived = 2130838308;
    public static final int notification_low_battery = 2130838309;
    public static final int notification_received = 2130838310;
    public static final int notification_warning = 2130838311;
}
