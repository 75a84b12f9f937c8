/*
 * Builds a groupConversationDelete request whose only field is the conversationUri given to the
 * public constructor.
 */
package com.calvilio.group;

/**
 * Deletes a group conversation.
 */
public final class GroupConversationDeleteRequest extends GroupRequest {

    public GroupConversationDeleteRequest(String conversationUri) {
        super("groupConversationDelete");
        put("conversationUri", conversationUri);
    }

}
