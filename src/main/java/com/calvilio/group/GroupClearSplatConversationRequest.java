/*
 * Builds a groupClearSplatConversation request that names one conversation by its URI.
 */
package com.calvilio.group;

public final class GroupClearSplatConversationRequest extends GroupRequest {

    public GroupClearSplatConversationRequest(String conversationUri) {
        super("groupClearSplatConversation");
        put("conversationUri", conversationUri);
    }
}
