/*
 * Handles the quick-share contact tap. It logs the gesture under the conversation activity's
 * class, then runs whatever task the activity holds as pending.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class AttachContactClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachContactClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("quickshare attach contact clicked", ConversationActivity.class);
        this.activity.runPendingTask();
    }
}
