/*
 * Builds a typingNotification action for a conversation; the typing flag is always sent as true.
 */
package com.calvilio.request;

public final class TypingNotificationRequest extends BaseRequest {
    public TypingNotificationRequest(String conversationUri) {
        super("typingNotification");
        put("conversationUri", conversationUri);
        put("typing", true);
    }

}
