package com.calvilio.group;

import java.util.List;

import org.json.JSONObject;

/**
 * Removes elements, each given by its key fields, from a core list.
 */
public final class GroupSubscriptionsDelete extends GroupRequest {

    GroupSubscriptionsDelete(List<JSONObject> elements, String type) {
        super("requestListRemove");
        putParam("elements", elements);
        putParam("type", type);
    }

    public final GroupSubscriptionsDelete setId(String id) {
        putParam("id", id);
        return this;
    }
}
