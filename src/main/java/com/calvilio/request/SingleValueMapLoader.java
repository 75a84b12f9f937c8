/*
 * Asynchronously maps the single participant id of each visible, non-group conversation with
 * exactly one participant to that conversation's uri.
 */
package com.calvilio.request;

import com.app.observable.AsyncLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SingleValueMapLoader extends AsyncLoader {
    final UserProfileManager owner;

    SingleValueMapLoader(UserProfileManager manager) {
        this.owner = manager;
    }

    @Override
    protected final Object compute() {
        List<Conversation> conversations = (List) this.owner.getConversations().get();
        Map<String, String> result = new HashMap<>();
        for (int i = 0; i < conversations.size(); i++) {
            Conversation conversation = conversations.get(i);
            if (!conversation.isGroupChat && conversation.visible && conversation.participants.size() == 1) {
                // If two such conversations share a participant, the later one in the list
                // replaces the earlier entry.
                result.put(conversation.participants.get(0), conversation.conversationUri);
            }
        }
        return result;
    }
}
