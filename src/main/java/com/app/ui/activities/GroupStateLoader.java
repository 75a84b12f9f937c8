package com.app.ui.activities;

import com.app.observable.AsyncLoader;

/**
 * Whether the open chat is a group (multi-person) chat.
 */
final class GroupStateLoader extends AsyncLoader {
    final ConversationActivity activity;

    GroupStateLoader(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return this.activity.conversationSource.get().isGroupChat;
    }
}
