/*
 * Builds a groupClearSplatInvitation request whose invitation id is optional and is added
 * afterwards.
 */
package com.calvilio.group;

public final class GroupClearSplatInvitationRequest extends GroupRequest {

    public GroupClearSplatInvitationRequest() {
        super("groupClearSplatInvitation");
    }

    /**
     * Returns this same request so the call chains after the constructor.
     */
    public final GroupClearSplatInvitationRequest withInvitationId(String invitationId) {
        put("invitationId", invitationId);
        return this;
    }
}
