/*
 * Builds a startChat action carrying a conversation URI and one invitee.
 */
package com.calvilio.request;

public final class StartChatRequest extends BaseRequest {
    StartChatRequest(String conversationUri, String invitee) {
        super("startChat");
        put("conversationUri", conversationUri);
        put("invitee", invitee);
    }

}
