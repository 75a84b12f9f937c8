/*
 * Builds a groupMemberRemove request that names the member by contactUri and the group by
 * groupUri.
 */
package com.calvilio.group;

/**
 * Removes a member from the group.
 */
public final class GroupMemberRemoveRequest extends GroupRequest {

    public GroupMemberRemoveRequest(String contactUri, String groupUri) {
        super("groupMemberRemove");
        putParam("contactUri", contactUri);
        putParam("groupUri", groupUri);
    }

}
