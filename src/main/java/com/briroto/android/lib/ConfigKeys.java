package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Names of the flags kept in the config contents.
 */
class ConfigKeys
{
    public static String getBuildName()
    {
        return Helpers.staticString("lite");
    }

    public static String getIntroShownKey()
    {
        return Helpers.staticString("lite.intro_shown");
    }

    public static String noticeShownKey()
    {
        return Helpers.staticString("lite.notice_shown");
    }
}
