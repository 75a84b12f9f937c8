package com.briroto.android.lib;

/**
 * Server address and API key shared by every request of the process.
 */
class ServerGlobals
{
    public static String baseUrl;
    public static String apiKey;
}
