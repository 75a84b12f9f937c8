/*
 * Builds a requestListAdd request holding a list of JSON elements and a type string; an optional
 * id can be chained on through setId.
 */
package com.calvilio.group;

import java.util.List;

import org.json.JSONObject;

public final class RequestListAddRequest extends GroupRequest {

    public RequestListAddRequest(List<JSONObject> elements, String type) {
        super("requestListAdd");
        putParam("elements", elements);
        putParam("type", type);
    }

    public final RequestListAddRequest setId(String id) {
        putParam("id", id);
        return this;
    }

}
