/*
 * Builds a markRecentUpdatesRead request whose only field is id.
 */
package com.calvilio.request;

public final class MarkRecentUpdatesReadRequest extends BaseRequest {
    public MarkRecentUpdatesReadRequest(String id) {
        super("markRecentUpdatesRead");
        put("id", id);
    }
}
