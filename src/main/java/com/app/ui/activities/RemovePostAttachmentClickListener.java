/*
 * Cancel-button listener for a shared-post attachment. It logs the tap and reaches the activity
 * through the owning handler to show its undo bar, removing nothing itself.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class RemovePostAttachmentClickListener
implements View.OnClickListener {
    final AttachmentContextHandler owner;

    RemovePostAttachmentClickListener(AttachmentContextHandler attachmentContextHandler) {
        this.owner = attachmentContextHandler;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("mAttachmentView RemoveAttachment Clicked", ConversationActivity.class);
        this.owner.activity.showUndoBar();
    }
}
