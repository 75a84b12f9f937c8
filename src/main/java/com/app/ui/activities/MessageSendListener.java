/*
 * Handles the realtime-location dialog opened from the quick-share bar. Both dismiss and result
 * close the bar and submit an update for the conversation; a result also sends the location and
 * scrolls to the newest message.
 */
package com.app.ui.activities;

import com.app.ui.ResultListener;
import com.app.util.briroto.ConversationHelper;

final class MessageSendListener implements ResultListener {
    final ConversationActivity activity;

    MessageSendListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onDismiss() {
        this.activity.inputPanel.setQuickShareBarOpen(false, false);
        this.activity.profileManager.submitUpdate(this.activity.conversationUri);
    }

    @Override
    public final void onResult(String str, String str2) {
        // The two strings go to sendRealtimeLocation in reverse order, second before first.
        ConversationHelper.sendRealtimeLocation(this.activity.profileManager, this.activity.conversationUri, str2, str);
        this.activity.inputPanel.setQuickShareBarOpen(false, false);
        this.activity.profileManager.submitUpdate(this.activity.conversationUri);
        this.activity.messageList.setSelection(this.activity.messageList.getAdapter().getCount() - 1);
    }
}
