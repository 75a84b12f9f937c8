package com.briroto.android.lib;

/**
 * URL of an endpoint relative to the API root, as listed in a batch.
 */
class UrlBuilder
{
    public static String buildUrl(boolean secure, String path, GApiEndpoint command, String token)
    {
        return ApiRequest.buildUrl(secure, path, command, token);
    }
}
