package com.calvilio.ui.messages;

import com.calvilio.request.ChatMessage;

/**
 * Listener interface used for subscribing to notifications of changes to message items.
 */
public interface ItemChangeListener {

    /**
     * Raised by media rows through the adapter's forwarder. Nothing is delivered while no listener
     * is registered.
     */
    void onItemAdded(ChatMessage message);

    /**
     * A notification that an item has been removed.
     */
    void onItemRemoved(ChatMessage message);

    /**
     * A notification that an item has been updated.
     */
    void onItemUpdated(ChatMessage message);
}
