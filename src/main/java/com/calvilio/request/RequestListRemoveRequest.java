/*
 * Package-private requestListRemove request, created through RequestFactory, that takes a
 * JSONObject elements list and a type.
 */
package com.calvilio.request;

import java.util.List;

import org.json.JSONObject;

public final class RequestListRemoveRequest extends BaseRequest {
    RequestListRemoveRequest(List<JSONObject> elements, String type) {
        super("requestListRemove");
        put("elements", elements);
        put("type", type);
    }
}
