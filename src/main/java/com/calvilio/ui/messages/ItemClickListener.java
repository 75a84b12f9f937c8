/*
 * Callback that receives the chat message of a clicked item.
 */
package com.calvilio.ui.messages;

import com.calvilio.request.ChatMessage;

public interface ItemClickListener {
    public void onItemClicked(ChatMessage reference);
}
