/*
 * When a chat ends, deletes the items captured at construction from the chats list by passing
 * them, with the fragment, to ChatsFragment.deleteChats.
 */
package com.calvilio.ui.channels;

import com.calvilio.util.chatend.EndChatCallback;

import java.util.List;

final 
class ChatListRefresher
implements EndChatCallback
{
    final List items;
    final ChatsFragment fragment;

    ChatListRefresher(ChatsFragment fragment, List items)
    {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void onEndChat()
    {
        ChatsFragment.deleteChats(this.fragment, this.items);
    }
}
