/*
 * Builds a groupClearSplatList request whose only field is the list URI.
 */
package com.calvilio.group;

public final class GroupClearSplatListRequest extends GroupRequest {

    public GroupClearSplatListRequest(String listUri) {
        super("groupClearSplatList");
        put("listUri", listUri);
    }
}
