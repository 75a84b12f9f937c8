/*
 * Package-private requestListChange request with the same elements and type shape as
 * requestListAdd; only the name differs.
 */
package com.calvilio.request;

import java.util.List;

import org.json.JSONObject;

public final class RequestListChangeRequest extends BaseRequest {
    RequestListChangeRequest(List<JSONObject> elements, String type) {
        super("requestListChange");
        put("elements", elements);
        put("type", type);
    }
}
