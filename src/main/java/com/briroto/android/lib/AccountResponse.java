/*
 * Fills public fields from an account/create JSON answer as the parser reports each value. At
 * depth 1 only the pair named "result" is read. The id, password, time and error fields are read
 * at depth 2. When an object ends at depth 1, this handler pops itself off handlerStack.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

/**
 * Answer of account/create: the new account's id and password.
 */
class AccountResponse extends ResponseHandlerBase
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
            if (pairName.equals("id"))
            {
                accountId = primitive.ownString(true);
            }
            else if (pairName.equals("password"))
            {
                password = primitive.ownString(true);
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
        // Returning true for every pair, known or not, keeps parsing going past fields this
        // handler ignores.
        return true;
    }

    public String accountId;
    @Override
    public boolean endObject(int depth)
    {
        if (1 == depth)
        {
            // Pops only when a depth-1 object ends; objects ending at other depths leave this
            // handler in place.
            handlerStack.popHandler();
        }
        return true;
    }

    public String password;
}
