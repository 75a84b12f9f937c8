/*
 * Builds a groupLeave request whose only parameter is the groupUri of the group to leave.
 */
package com.calvilio.group;

/**
 * Leaves a group.
 */
public final class GroupLeaveRequest extends GroupRequest {

    GroupLeaveRequest(String groupUri) {
        super("groupLeave");
        putParam("groupUri", groupUri);
    }

}
