/*
 * Package-private requestListAdd request that sends a list of JSONObject elements with a type
 * string.
 */
package com.calvilio.request;

import java.util.List;

import org.json.JSONObject;

public final class RequestListAddRequest extends BaseRequest {
    RequestListAddRequest(List<JSONObject> elements, String type) {
        super("requestListAdd");
        put("elements", elements);
        put("type", type);
    }
}
