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
        // Group chats can always invite more. Otherwise the answer is false for a channel chat, or
        // while a call with its sole participant is pending or connected. A null or multi-entry
        // participant list skips that check.
        if (!this.activity.isGroup.get().booleanValue()) {
            if (this.activity.isChannel.get().booleanValue()) {
                return false;
            }
            List<String> participants = ((Conversation) this.activity.conversationSource.get()).participants;
            // A one-to-one chat is checked against the single participant.
            if (participants != null && participants.size() == 1) {
                UserProfile user = this.activity.profileManager.getUser(participants.get(0));
                VoiceCallManager manager = VoiceCallManager.getInstance(this.activity);
                if (manager.isActiveCallWith(user) || manager.isConnectedWith(user)) {
                    return false;
                }
            }
        }
        return true;
    }
}
