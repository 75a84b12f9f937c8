package com.calvilio.group;

/**
 * Sets how long the messages of a group conversation are kept.
 */
public final class GroupConversationOptionsEditRequest extends GroupRequest {

    /**
     * The first argument is sent as conversationUri, and the period id is sent as keepMessagesFor.
     */
    public GroupConversationOptionsEditRequest(String groupUri, String periodOfTimeId) {
        super("groupConversationOptionsEdit");
        put("conversationUri", groupUri);
        put("keepMessagesFor", periodOfTimeId);
    }

}
