package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Build-wide constants of the library: URL schemes and fixed paths.
 */
class StaticConfig
{
    public static String BUILD_NAME = "api";

    public static String HTTP()
    {
        return Helpers.staticString("http://");
    }

    /**
     * The location server this build talks to (the replacement on this machine) has no
     * certificate and answers plain HTTP, so secure requests go over it too.
     */
    public static String HTTPS()
    {
        return Helpers.staticString("http://");
    }

    /**
     * Appended to the cleaned base URL to reach the API.
     */
    public static String BASE_URL_SUFFIX()
    {
        return Helpers.staticString("/api/v1/");
    }

    public static String API_STATUS_URL_PATH()
    {
        return Helpers.staticString("status");
    }

    /**
     * Log uploads are not kept anywhere in this build.
     */
    public static String LOG_URL()
    {
        return Helpers.emptyString();
    }

    public static boolean canAbortNetworkRequest()
    {
        return true;
    }
}
