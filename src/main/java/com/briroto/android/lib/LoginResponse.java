/*
 * Collects the fields of the login answer as a streaming JSON parser reports them, matching each
 * value by the current pair name. The top-level "result" is read at depth 1; the token, lifetime,
 * limits, server time and error fields are read at depth 2. Other names are ignored, and when the
 * top-level object closes the handler removes itself from the handler stack.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

/**
 * Answer of account/login: the access token, its lifetime in milliseconds and the limits the
 * server sets (maximum ticket duration, post rate period).
 */
class LoginResponse extends ResponseHandlerBase
{
    @Override
    public boolean primitive(int depth, GJsonPrimitive primitive)
    {
        if (1 == depth)
        {
            if (pairName.equals("result"))
            {
                result = primitive.ownString(true);
            }
        }
        else if (2 == depth)
        {
            if (pairName.equals("access_token"))
            {
                token = primitive.ownString(true);
            }
            else if (pairName.equals("expires_in"))
            {
                lifetime = primitive.getLong();
            }
            else if (pairName.equals("max_ticket_duration"))
            {
                maxTicketDuration = primitive.getLong();
            }
            else if (pairName.equals("post_rate_period"))
            {
                postRatePeriod = primitive.getLong();
            }
            else if (pairName.equals("time"))
            {
                _time = primitive.getLong();
            }
            else if (pairName.equals("error"))
            {
                errorCode = primitive.ownString(true);
            }
            else if (pairName.equals("error_detail"))
            {
                errorDetail = primitive.ownString(true);
            }
        }
        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        if (1 == depth)
        {
            // Closing the depth-1 object ends the answer, so the handler pops itself; objects that
            // close at depth 2 leave it in place.
            handlerStack.popHandler();
        }
        return true;
    }

    public String token;
    public long lifetime;
    public long maxTicketDuration;
    public long postRatePeriod;
}
