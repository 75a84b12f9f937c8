/*
 * Package-private inviteToConference request that names a conversationUri and the list of
 * invitees.
 */
package com.calvilio.request;

import java.util.List;

public final class InviteToConferenceRequest extends BaseRequest {
    InviteToConferenceRequest(String conversationUri, List<String> invitees) {
        super("inviteToConference");
        put("conversationUri", conversationUri);
        put("invitees", invitees);
    }
}
