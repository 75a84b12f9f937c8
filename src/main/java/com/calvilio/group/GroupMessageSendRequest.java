package com.calvilio.group;

/**
 * Sends a group chat message to a group conversation.
 */
public final class GroupMessageSendRequest extends GroupRequest {

    /**
     * Targets a conversation's messages URI rather than a group URI.
     */
    public GroupMessageSendRequest(String conversationMessagesUri, String message) {
        super("groupMessageSend");
        putParam("conversationMessagesUri", conversationMessagesUri);
        putParam("message", message);
    }

}
