package com.calvilio.group;

/**
 * Deletes a group.
 */
public final class GroupDeleteRequest extends GroupRequest {

    /**
     * Only the group uri is sent.
     */
    public GroupDeleteRequest(String groupUri) {
        super("groupDelete");
        put("groupUri", groupUri);
    }
}
