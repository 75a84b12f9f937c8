/*
 * Builds a startConference action with a conversation URI and the invitee list, converted by put
 * through JsonUtil.
 */
package com.calvilio.request;

import java.util.List;

public final class StartConferenceRequest extends BaseRequest {
    public StartConferenceRequest(String conversationUri, List<String> invitees) {
        super("startConference");
        put("conversationUri", conversationUri);
        put("invitees", invitees);
    }

}
