/*
 * Base for API requests that keeps a response handler, which parses the JSON reply and exposes its
 * result, time and error fields through the endpoint getters. Subclasses set responseHandler in
 * their constructor and supply the URL, processing and cancel steps. The static helpers turn an
 * endpoint into a full request URL.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonHandlerStack;

/**
 * @private
 */
abstract class ApiRequest implements GApiEndpoint {
    public ResponseHandlerBase responseHandler;

    public static final int MILLION = 1000000;
    public static final int HUNDRED = 100;

    public static final int OCTET = 8;
    public static final int MASK_28_BITS = 0x0FFFFFFF;

    //! Help folks build URLs.
    public static String buildUrl(boolean secure, String path, GApiEndpoint command, String token)
    {
        StringBuilder builder = new StringBuilder(256);
        appendUrl(builder, secure, path, command, token);
        return builder.toString();
    }

    /**
     * Scheme and path go first only when path is non-null. After that, each parameter picks '?' or
     * '&' from hasParams, which starts as the endpoint's own report of whether it wrote a query.
     * Example: an endpoint that wrote no query, token "t" and debug level 2 give
     * "...?oauth_token=t&warnings=true".
     */
    public static void appendUrl(StringBuilder builder, boolean secure, String path, GApiEndpoint command, String token)
    {
        if (null != path) {
            builder.append((secure) ? StaticConfig.HTTPS() : StaticConfig.HTTP());
            builder.append(path);
        }

        boolean hasParams = command.url(builder);
        if (token != null) {
            builder.append(hasParams ? '&' : '?');
            builder.append("oauth_token=");
            builder.append(token);
            hasParams = true;
        }

        //! Note: at low debug levels turn on warnings for sanity checks
        if (Debug.getLevel() <= 2) {
            builder.append(hasParams ? '&' : '?');
            builder.append("warnings=true");
        }
    }

    @Override
    public boolean userAgent()
    {
        return false;
    }

    @Override
    public String post()
    {
        return null;
    }

    @Override
    public GJsonHandler getHandler(GJsonHandlerStack handlerStack)
    {
        // The handler keeps the stack so that it can pop itself when its outer object ends.
        responseHandler.handlerStack = handlerStack;
        return responseHandler;
    }

    @Override
    public boolean shouldRetry(boolean authError, int code)
    {
        return true;
    }

    @Override
    public long getTime()
    {
        return responseHandler._time;
    }

    @Override
    public String getResult()
    {
        return responseHandler.result;
    }

    @Override
    public String getError()
    {
        return responseHandler.errorCode;
    }

    @Override
    public String getErrorDetail()
    {
        return responseHandler.errorDetail;
    }
}
