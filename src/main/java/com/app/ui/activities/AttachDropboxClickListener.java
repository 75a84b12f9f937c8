/*
 * Logs the quick-share attach gesture. It then passes the PREVIEW_LINK value, followed by the
 * conversation activity, through two chained calls on the activity's installHost.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class AttachDropboxClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachDropboxClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("quickshare attach dropbox file", ConversationActivity.class);
        this.activity.installHost.a(com.b.a.a.l.PREVIEW_LINK).a(this.activity);
    }
}
