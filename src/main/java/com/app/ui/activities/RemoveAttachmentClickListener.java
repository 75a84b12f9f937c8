/*
 * Cancel-button listener for a profile-update attachment. It logs the tap and, through the owning
 * handler, shows the activity's undo bar, without removing the attachment view itself.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class RemoveAttachmentClickListener
implements View.OnClickListener {
    final AttachmentContextHandler owner;

    RemoveAttachmentClickListener(AttachmentContextHandler attachmentContextHandler) {
        this.owner = attachmentContextHandler;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("mAttachmentView RemoveAttachment Clicked", ConversationActivity.class);
        this.owner.activity.showUndoBar();
    }
}
