package com.app.ui.activities;

import com.app.observable.AsyncLoader;

/**
 * Whether the open chat is a channel chat.
 */
final class ChannelStateLoader extends AsyncLoader {
    final ConversationActivity activity;

    ChannelStateLoader(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object compute() {
        return this.activity.conversationSource.get().isChannel;
    }
}
