package com.calvilio.group;

/**
 * Makes a group member an administrator of the group.
 */
public final class GroupMemberAdminAddRequest extends GroupRequest {

    /**
     * Package-private. Argument order is contact URI first, then group URI.
     */
    GroupMemberAdminAddRequest(String contactUri, String groupUri) {
        super("groupMemberAdminAdd");
        putParam("contactUri", contactUri);
        putParam("groupUri", groupUri);
    }

}
