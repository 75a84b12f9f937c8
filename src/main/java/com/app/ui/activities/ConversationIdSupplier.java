/*
 * Supplies the current conversation's URI to async observers by reading it from the Conversation
 * held in the activity's conversationSource.
 */
package com.app.ui.activities;

import com.calvilio.request.Conversation;
import com.app.observable.AsyncLoader;

final class ConversationIdSupplier extends AsyncLoader {
    final ConversationActivity activity;

    ConversationIdSupplier(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    protected final Object compute() {
        return ((Conversation) this.activity.conversationSource.get()).conversationUri;
    }
}
