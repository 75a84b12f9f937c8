package com.app.ui.activities;

import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfile;
import com.app.observable.AsyncLoader;
import com.calvilio.call.VoiceCallManager;

import java.util.List;

final class CanSendSupplier extends AsyncLoader {
    final ConversationActivity activity;

    CanSendSupplier(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    protected final Object compute() {
        // Group chats can always send. Otherwise the answer is false when the chat is locked, or
        // when its sole participant is blocked or restricted. A null or multi-entry participant
        // list skips that check.
        if (!this.activity.isGroup.get().booleanValue()) {
            if (this.activity.isLocked.get().booleanValue()) {
                return false;
            }
            List<String> participants = ((Conversation) this.activity.conversationSource.get()).participants;
            // A one-to-one chat is checked against the single participant.
            if (participants != null && participants.size() == 1) {
                UserProfile user = this.activity.profileManager.getUser(participants.get(0));
                VoiceCallManager manager = VoiceCallManager.getInstance(this.activity);
                if (manager.isBlocked(user) || manager.isRestricted(user)) {
                    return false;
                }
            }
        }
        return true;
    }
}
