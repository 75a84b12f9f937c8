/*
 * Starts message selection on a long press. It restores the previous selection's colors, notes
 * whether the pressed message can be resent, and posts a MessageSelectAction that completes the
 * selection.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.app.observable.BackgroundTask2;
import com.app.ui.ChatsAdapter;

final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final ConversationActivity activity;

    MessageLongClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        AppLogger.logGestureEvent("on message item long press", ConversationActivity.class);
        // titleView still points at the last selected body view, so it is reset to the normal
        // colors before a new one is chosen.
        if (this.activity.titleView != null) {
            this.activity.styleView(this.activity.titleView, R.color.conversation_message_body_bg, R.color.conversation_chat_content);
        }
        ChatMessage message = this.activity.messageAdapter.getMessage(i);
        if (message.status.equalsIgnoreCase("Failed")) {
            this.activity.canResend = true;
        } else {
            this.activity.canResend = false;
        }
        // Only a status of Failed, in any letter case, allows a resend.
        this.activity.canResend = message.status.equalsIgnoreCase("Failed");
        MessageSelectAction messageSelectAction = new MessageSelectAction(this, message, ChatsAdapter.getBodyView(view), view);
        BackgroundTask2.post(messageSelectAction);
        // Returning true consumes the long press, so the list does not also treat it as a click.
        return true;
    }
}
