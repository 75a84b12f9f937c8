/*
 * Builds a groupMemberInvite request from the group URI and invitee, which the package-private
 * constructor sets. Optional parameters are added afterwards through chained setters. Each setter
 * stores one named parameter and returns the same request, so several setters can be strung
 * together in a single expression.
 */
package com.calvilio.group;

/**
 * Invite a contact to the group.
 */
public final class GroupMemberInviteRequest extends GroupRequest {

    GroupMemberInviteRequest(String groupUri, String invitee) {
        super("groupMemberInvite");
        putParam("groupUri", groupUri);
        putParam("invitee", invitee);
    }

    public final GroupMemberInviteRequest setAutoAcceptHash(String autoAcceptHash) {
        putParam("autoAcceptHash", autoAcceptHash);
        return this;
    }

    public final GroupMemberInviteRequest setMessage(String message) {
        putParam("message", message);
        return this;
    }

    public final GroupMemberInviteRequest setSecurityAnswer(String securityAnswer) {
        putParam("securityAnswer", securityAnswer);
        return this;
    }

    public final GroupMemberInviteRequest setSecurityQuestion(String securityQuestion) {
        putParam("securityQuestion", securityQuestion);
        return this;
    }

}
