package com.calvilio.group;

/**
 * Removes a group member from the group's administrators.
 */
public final class GroupMemberAdminRemoveRequest extends GroupRequest {

    /**
     * Note the argument order: contact URI first, then the group URI.
     */
    public GroupMemberAdminRemoveRequest(String contactUri, String groupUri) {
        super("groupMemberAdminRemove");
        putParam("contactUri", contactUri);
        putParam("groupUri", groupUri);
    }

}
