/*
 * Turns a batch response into endpoint updates through parser callbacks keyed on size. Each object
 * opened at size 4 is matched to the first endpoint still in the pending list, so responses must
 * come back in request order. Objects at size 5 go to that endpoint's own handler, pushed onto the
 * parser stack. When the size 4 object closes, the endpoint moves from the pending list to the
 * processed list. The top-level result, time, error and error_detail values land in the public
 * fields for the caller.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

class BatchResponseHandler extends JsonHandlerBasic
{
    public BatchResponseHandler(GVector<GApiEndpoint> endpoints, GVector<GApiEndpoint> processedEndpoints, GJsonHandlerStack parserStack)
    {
        // Both vectors belong to the caller and are changed in place while parsing.
        _endpoints = endpoints;
        _processedEndpoints = processedEndpoints;
        _parserStack = parserStack;
        // These defaults remain when the response lacks the keys.
        result = Helpers.emptyString();
        error = Helpers.emptyString();
        errorDetail = Helpers.emptyString();
        _time = 0L;
    }

    @Override
    public boolean startObject(int size)
    {
        // Always the head of the list; an empty list would throw here.
        if (4 == size)
        {
            // New endpoint
            _currentEndpoint = _endpoints.elementAt(0);
        }
        else if (5 == size)
        {
            // Endpoint data
            GJsonHandler endpointHandler = _currentEndpoint.getHandler(_parserStack);
            // Sizes are rebased by 4, so the endpoint handler sees its object open at size 1.
            endpointHandler.startObject(size - 4);
            _parserStack.pushHandler(endpointHandler, size - 4);
        }

        return true;
    }

    @Override
    public boolean endObject(int size)
    {
        // The null check ignores a close at size 4 with no matching open.
        if ((4 == size) && (_currentEndpoint != null))
        {
            // End of batched endpoint
            _processedEndpoints.addElement(_currentEndpoint);
            _endpoints.removeElementAt(0);
            _currentEndpoint = null;
        }

        return true;
    }

    @Override
    public boolean startPair(int size, String key)
    {
        // Store key to parse value
        _currentKey = key;

        return true;
    }

    @Override
    public boolean primitive(int size, GJsonPrimitive value)
    {
        if (1 == size)
        {
            // _currentKey comes from the startPair call just before this value.
            if (_currentKey.equals("result"))
            {
                result = value.ownString(true);
            }
        }
        else if (2 == size)
        {
            // If no time arrives, _time stays 0 and the caller skips setting server time.
            if (_currentKey.equals("time"))
            {
                // Saw the server time, consume that.
                _time = value.getLong();
            }
            else if (_currentKey.equals("error"))
            {
                error = value.ownString(true);
            }
            else if (_currentKey.equals("error_detail"))
            {
                errorDetail = value.ownString(true);
            }
        }

        return true;
    }

    private GVector<GApiEndpoint>   _endpoints;
    private GVector<GApiEndpoint>   _processedEndpoints;
    private GJsonHandlerStack       _parserStack;
    private GApiEndpoint            _currentEndpoint;
    private String                  _currentKey;

    // fields
    public String                  result;
    public String                  error;
    public String                  errorDetail;
    public long                     _time;
}
