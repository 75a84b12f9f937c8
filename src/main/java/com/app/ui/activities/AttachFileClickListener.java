/*
 * Opens FilePickerActivity from the quick-share bar for the current conversation and waits for its
 * result.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class AttachFileClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachFileClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("quickshare attach file clicked", ConversationActivity.class);
        Intent intent = new Intent(this.activity, FilePickerActivity.class);
        intent.putExtra("extra_save_mode", false);
        intent.putExtra("extra_conversation_uri", this.activity.conversationUri);
        // Request code 6 lets the activity's result handler tell this pick apart from the camera
        // (7) and store (10) results.
        this.activity.startActivityForResult(intent, 6);
    }
}
