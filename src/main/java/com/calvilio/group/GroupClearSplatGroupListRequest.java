/*
 * Builds a groupClearSplatGroupList request whose only field is the group URI.
 */
package com.calvilio.group;

public final class GroupClearSplatGroupListRequest extends GroupRequest {

    public GroupClearSplatGroupListRequest(String groupUri) {
        super("groupClearSplatGroupList");
        put("groupUri", groupUri);
    }

}
