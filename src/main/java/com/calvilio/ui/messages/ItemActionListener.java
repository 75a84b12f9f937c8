/*
 * Callbacks for events on a chat message item, either without timing or carrying a duration in
 * milliseconds.
 */
package com.calvilio.ui.messages;

import com.calvilio.request.ChatMessage;

/**
 * General event listener
 */
public interface ItemActionListener {
    public void onItemEvent(ChatMessage message);

    public void onItemTimed(ChatMessage message, long durationInMilliseconds);
}
