/*
 * Restores the conversation's saved draft into the message input. It returns false until the
 * conversation record exists.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.calvilio.request.Conversation;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

final class DraftTextLoader
extends BackgroundTask2 {
    final ConversationActivity activity;

    DraftTextLoader(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    protected final boolean attempt() {
        Conversation conversation = this.activity.profileManager.getConversation(this.activity.conversationUri);
        if (conversation.exists != TriState.YES) {
            return false;
        }
        String string = conversation.draftMessage;
        // An empty draft, or one equal to the current input, leaves the input untouched. Otherwise
        // the input is cleared, the draft is appended and the send action is updated for the new
        // text.
        if (!TextUtils.isEmpty((CharSequence)string) && !TextUtils.equals((CharSequence)string, this.activity.messageInput.getText())) {
            this.activity.messageInput.setText((CharSequence)"");
            this.activity.messageInput.append((CharSequence)string);
            this.activity.updateSendAction();
        }
        return true;
    }
}
