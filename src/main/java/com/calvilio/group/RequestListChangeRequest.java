/*
 * Builds a requestListChange request with the same parameters as the add variant: JSON elements, a
 * type and an optional id. Unlike the add variant, its constructor is package-private.
 */
package com.calvilio.group;

import java.util.List;

import org.json.JSONObject;

/**
 * Changes the elements of a request list.
 */
public final class RequestListChangeRequest extends GroupRequest {

    RequestListChangeRequest(List<JSONObject> elements, String type) {
        super("requestListChange");
        putParam("elements", elements);
        putParam("type", type);
    }

    public final RequestListChangeRequest setId(String id) {
        putParam("id", id);
        return this;
    }

}
