/*
 * Runs on undo reset. It clears the activity's undoShowing flag before switching its attachment
 * mode back on with true.
 */
package com.app.ui.activities;

import com.app.util.ResetCallback;

final class ConversationResetCallback implements ResetCallback {
    final ConversationActivity activity;

    ConversationResetCallback(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onReset() {
        // Undo brings the removed attachment back.
        this.activity.undoShowing = false;
        this.activity.setAttachmentMode(true);
    }
}
