/*
 * Opens the image picker from the quick-share bar after logging the tap, but only when the
 * activity allows quick share.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class AttachPictureClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachPictureClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("quickshare attach picture clicked", ConversationActivity.class);
        // If the check refuses, the tap stays logged but nothing else happens.
        if (this.activity.isQuickShareAllowed(true)) {
            this.activity.pickImage();
        }
    }
}
