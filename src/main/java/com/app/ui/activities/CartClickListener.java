/*
 * Logs the cart tap and opens StoreActivity for a result under request code 10, which the
 * conversation activity receives.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class CartClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    CartClickListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("clicked on cart", ConversationActivity.class);
        this.activity.startActivityForResult(new Intent(this.activity, StoreActivity.class), 10);
    }
}
