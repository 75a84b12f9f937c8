package com.app.util.conversation;

import com.app.Alaska;
import com.app.AppLogger;

/**
 * Local cleanup after the user removed a conversation: the notification tray is rebuilt, so no
 * notification of the removed conversation stays.
 */
public final class ConversationCleanup {
    private ConversationCleanup() {
    }

    public static void onConversationRemoved(String conversationUri) {
        AppLogger.logInfo("Conversation removed: %s", conversationUri);
        if (Alaska.getUiController() != null) {
            Alaska.getUiController().refresh();
        }
    }
}
