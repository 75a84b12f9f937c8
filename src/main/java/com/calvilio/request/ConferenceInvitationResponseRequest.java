/*
 * Package-private conferenceInvitationResponse request keyed by requestId; the response field is
 * set only if withResponse is called.
 */
package com.calvilio.request;

public final class ConferenceInvitationResponseRequest extends BaseRequest {
    ConferenceInvitationResponseRequest(String requestId) {
        super("conferenceInvitationResponse");
        put("requestId", requestId);
    }

    public final ConferenceInvitationResponseRequest withResponse(String response) {
        put("response", response);
        return this;
    }
}
