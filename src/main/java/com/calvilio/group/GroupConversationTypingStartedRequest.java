/*
 * Builds a groupConversationTypingStarted request that names the conversation only by its URI.
 */
package com.calvilio.group;

public final class GroupConversationTypingStartedRequest extends GroupRequest {

    public GroupConversationTypingStartedRequest(String conversationUri) {
        super("groupConversationTypingStarted");
        put("conversationUri", conversationUri);
    }

}
