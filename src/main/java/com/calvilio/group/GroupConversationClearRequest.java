/*
 * Builds a groupConversationClear request. Its constructor is package-private, so outside code
 * uses GroupRequests.conversationClear.
 */
package com.calvilio.group;

/**
 * Clears a group conversation.
 */
public final class GroupConversationClearRequest extends GroupRequest {

    GroupConversationClearRequest(String conversationUri) {
        super("groupConversationClear");
        put("conversationUri", conversationUri);
    }

}
