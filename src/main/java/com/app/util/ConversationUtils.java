package com.app.util;

import com.calvilio.request.Conversation;

/** State of a conversation as the chat screen shows it. */
public final class ConversationUtils {
    private ConversationUtils() {
    }

    /** A conversation the core no longer keeps enabled has expired; input to it is hidden. */
    public static boolean isRecentlyExpired(Conversation conversation) {
        return !conversation.enabled;
    }
}
