/*
 * Handles the bottom item of the slide menu. It logs the tap, closes the menu and starts an
 * end-chat task; the task's callback removes the conversation and finishes the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.observable.LoadException;
import com.calvilio.util.chatend.EndChatTask;

final class BottomItemClickListener
implements View.OnClickListener {
    final ConversationActivity activity;

    BottomItemClickListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("SecondarySlideMenu Bottom Item Clicked", ConversationActivity.class);
        this.activity.closeSlideMenu();
        // If reading isGroup throws LoadException, the task starts with false.
        boolean endChatState = false;
        try {
            endChatState = this.activity.isGroup.get();
        }
        catch (LoadException loadException) {
            // keep the default of false
        }
        new EndChatTask(this.activity, endChatState, new BottomItemCallback(this)).start();
    }
}
