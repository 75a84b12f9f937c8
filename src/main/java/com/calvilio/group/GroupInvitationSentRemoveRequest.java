package com.calvilio.group;

/**
 * Removes a group invitation that was sent.
 */
public final class GroupInvitationSentRemoveRequest extends GroupRequest {

    /**
     * Sends groupInvitationSentRemove with the invitation id as its only parameter.
     */
    public GroupInvitationSentRemoveRequest(String invitationId) {
        super("groupInvitationSentRemove");
        putParam("invitationId", invitationId);
    }

}
