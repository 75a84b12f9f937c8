package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Reads a log level given by name (debug, info, notice, warning, error, none) or by number.
 */
class LogLevelParser
{
    public static long parseLogLevel(String level)
    {
        String[] names = { "debug", "info", "notice", "warning", "error", "none" };
        for (int i = 0; i < names.length; ++i)
        {
            if (names[i].equalsIgnoreCase(level))
            {
                return i + 1;
            }
        }
        return Helpers.toLong(level);
    }
}
