package com.calvilio.group;

/**
 * The requests of the group delete dialog: handing over admin and leaving.
 */
public final class Requests {

    private Requests() {
    }

    public static GroupLeaveRequest leaveGroup(String groupUri) {
        return new GroupLeaveRequest(groupUri);
    }

    public static GroupMemberRemoveRequest removeMember(String memberUri, String groupUri) {
        return new GroupMemberRemoveRequest(memberUri, groupUri);
    }
}
