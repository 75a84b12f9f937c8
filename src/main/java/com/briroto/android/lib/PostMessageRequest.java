/*
 * Sends one prepared message to a given user's post_message endpoint as a JSON body. It reports
 * success when the server's status result is "ok". The constructor wires a StatusResponseHandler
 * into the inherited responseHandler, and process() later reads that handler's result.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

class PostMessageRequest extends ApiRequest
{
    public PostMessageRequest(
            GBrirotoPrivate briroto,
            String userId,
            GPrimitive message)
    {
        // Store the briroto
        _briroto = briroto;

        // Store the user id and the message
        _userId = userId;
        _message = message;
        // Left null so that the first post() call builds the body.
        _cachedBody = null;

        // Setup the response handler
        _response = new StatusResponseHandler();
        responseHandler = _response;
    }

    public boolean url(
            StringBuilder sb)
    {
        sb.append("users/");
        sb.append(_userId);
        sb.append("/post_message");
        // No query string is appended, so this returns false; in the ticket sync request, true
        // means a '?' was added.
        return false;
    }

    public String post()
    {
        // An empty cached body counts as missing, so the message is serialized again.
        if (!Helpers.isEmpty(_cachedBody)) {
            return _cachedBody;
        }

        // Write out the JSON
        _cachedBody = JsonSerializer.toString(_message, 1024);
        return _cachedBody;
    }

    public boolean process()
    {
        boolean ret = false;
        if (_response.result.equals("ok")) {
            // Remember events to sync on the next post
            _briroto.getServerPost().rememberEvents(4096);
            ret = true;
        }
        return ret;
    }

    public void cancel()
    {
        // Reset the response handler
        _response = new StatusResponseHandler();
        responseHandler = _response;
    }

    private GBrirotoPrivate _briroto;
    private String _userId;
    private GPrimitive _message;
    private String _cachedBody;
    private StatusResponseHandler _response;
}
