package com.calvilio.util.chatend;

/**
 * A callback that is run once the chat has been ended.
 *
 */
public interface EndChatCallback {
    /**
     * Called after the chat is ended.
     */
    void onEndChat();
}
