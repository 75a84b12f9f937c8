/*
 * Builds a textMessageWithContext action from text, one recipient and a type, then lets callers
 * add optional parameters through chained with methods.
 */
package com.calvilio.request;

import org.json.JSONObject;

public final class TextMessageWithContextRequest extends BaseRequest {
    TextMessageWithContextRequest(String text, String to, String type) {
        super("textMessageWithContext");
        put("text", text);
        put("to", to);
        put("type", type);
    }

    /**
     * Each with method stores one parameter and returns this, so calls can chain, e.g. withId
     * followed by withContext on the same request.
     */
    public final TextMessageWithContextRequest withContext(String context) {
        put("context", context);
        return this;
    }

    public final TextMessageWithContextRequest withId(String id) {
        put("id", id);
        return this;
    }

    /**
     * JSON objects go through put like strings do, so JsonUtil decides how they are stored.
     */
    public final TextMessageWithContextRequest withRealtimeLocation(JSONObject realtimeLocation) {
        put("realtimeLocation", realtimeLocation);
        return this;
    }

    public final TextMessageWithContextRequest withSharedChannelPost(JSONObject sharedChannelPost) {
        put("sharedChannelPost", sharedChannelPost);
        return this;
    }

    public final TextMessageWithContextRequest withSharedUrl(JSONObject sharedUrl) {
        put("sharedUrl", sharedUrl);
        return this;
    }

}
