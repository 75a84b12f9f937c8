/*
 * Holds fixed strings and timeout values as static members for flight-related networking. Each
 * string accessor returns its literal through Helpers.staticString, and the three timeouts share
 * one value, so changing one alone makes them differ.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * FlightConstants
 *
 * Internal use only.
 */
class FlightConstants
{
    //--------------------------------------------------------------------------
    //--- Constants --------------------------------------------------------
    //--------------------------------------------------------------------------
    public static String getInflightSsid()
    {
        return Helpers.staticString("gogoinflight");
    }

    public static String getGogoName()
    {
        return Helpers.staticString("gogo");
    }

    public static String getFlightName()
    {
        return Helpers.staticString("flight");
    }

	public static final int readTimeout = 10000;

	public static final int connectTimeout = 10000;

	public static final int writeTimeout = 10000;

    public static String getStatusUrl()
    {
        return Helpers.staticString("http://airborne.gogoinflight.com/abp/service/statusTray.do");
    }

    public static String getServerUrl()
    {
        return Helpers.staticString("https://inflight.example");
    }
}
