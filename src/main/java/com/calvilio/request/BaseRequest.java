/*
 * Builds a named action message with a JSON data object that subclasses fill through put, then
 * hands it out through getRequest.
 */
package com.calvilio.request;

import com.calvilio.events.ApiException;
import com.calvilio.events.Message;
import com.app.util.JsonUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {
    Message request;
    
    BaseRequest(final String action) {
        request = new Message(action, new JSONObject());
    }
    
    /**
     * Converts the value through JsonUtil first; a JSONException is rethrown as the unchecked
     * ApiException, so callers need no try block.
     */
    public final void put(final String paramName, final Object paramValue) {
        try {
            request.getData().put(paramName, JsonUtil.toJsonValue(paramValue));
        }
        catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    public Message getRequest() {
        return request.copy();
    }

}
