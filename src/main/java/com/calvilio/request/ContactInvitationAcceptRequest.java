/*
 * Package-private contactInvitationAccept request for an id; withSecurityAnswer can add a
 * securityAnswer and returns this for chaining.
 */
package com.calvilio.request;

public final class ContactInvitationAcceptRequest extends BaseRequest {
    ContactInvitationAcceptRequest(String id) {
        super("contactInvitationAccept");
        put("id", id);
    }

    public final ContactInvitationAcceptRequest withSecurityAnswer(String securityAnswer) {
        put("securityAnswer", securityAnswer);
        return this;
    }
}
