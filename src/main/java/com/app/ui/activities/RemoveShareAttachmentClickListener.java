/*
 * Cancel-button listener for a shared-ad attachment. It logs the same gesture name as the other
 * cancel listeners and, through the owning handler, asks the activity to show its undo bar.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class RemoveShareAttachmentClickListener
implements View.OnClickListener {
    final AttachmentContextHandler owner;

    RemoveShareAttachmentClickListener(AttachmentContextHandler attachmentContextHandler) {
        this.owner = attachmentContextHandler;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("mAttachmentView RemoveAttachment Clicked", ConversationActivity.class);
        this.owner.activity.showUndoBar();
    }
}
