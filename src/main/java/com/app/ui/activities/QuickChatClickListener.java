/*
 * Click handler for the quick chat button that logs the gesture and asks MainActivity to start
 * creating a conversation.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class QuickChatClickListener implements View.OnClickListener {
    final MainActivity activity;

    QuickChatClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("mQuickChatButton Clicked", MainActivity.class);
        this.activity.startCreateConversation();
    }
}
