/*
 * Package-private requestListElements request with elements and type, plus an optional cookie that
 * withCookie adds before returning this.
 */
package com.calvilio.request;

import java.util.List;

import org.json.JSONObject;

public final class RequestListElementsRequest extends BaseRequest {
    RequestListElementsRequest(List<JSONObject> elements, String type) {
        super("requestListElements");
        put("elements", elements);
        put("type", type);
    }

    public final RequestListElementsRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
