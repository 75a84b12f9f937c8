/*
 * Builds a groupInvitationResponse request, sending the response string as responseType.
 * withSecurityResponse optionally adds securityResponse. The package-private constructor is
 * reached through GroupRequests.invitationResponse.
 */
package com.calvilio.group;

/**
 * Responds to an invitation to join a group
 */
public final class GroupInvitationResponseRequest extends GroupRequest {

    GroupInvitationResponseRequest(String invitationId, String response) {
        super("groupInvitationResponse");
        put("invitationId", invitationId);
        put("responseType", response);
    }

    public final GroupInvitationResponseRequest withSecurityResponse(String response) {
        put("securityResponse", response);
        return this;
    }
}
