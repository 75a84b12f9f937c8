/*
 * Base JSON handler for API responses. It records the key of the current pair and holds the shared
 * result, error and time fields that subclasses fill from their primitive callbacks.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.JsonHandlerBasic;

class ResponseHandlerBase extends JsonHandlerBasic
{
    @Override
    public boolean startPair(int type, String str) 
    {
        // Subclass primitive callbacks compare pairName to decide which field a value belongs to.
        pairName = str;
        return true;
    }
    
    @Override
    public boolean endPair(int type)
    {
        // pairName is null between pairs, although it starts out as an empty string.
        pairName = null;
        return true;
    }

    public String pairName = Helpers.emptyString();
    public String result = Helpers.emptyString();
    public String errorCode = Helpers.emptyString();
    public String errorDetail = Helpers.emptyString();
    public long _time = 0;
    public GJsonHandlerStack handlerStack;
}
