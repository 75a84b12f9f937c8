/*
 * Builds a startChannelChat action carrying a conversation URI and one invitee.
 */
package com.calvilio.request;

public final class StartChannelChatRequest extends BaseRequest {
    StartChannelChatRequest(String conversationUri, String invitee) {
        super("startChannelChat");
        put("conversationUri", conversationUri);
        put("invitee", invitee);
    }

}
