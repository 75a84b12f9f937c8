package com.app.ui.activities;

final class DismissDialogRunnable implements Runnable {
    final ConversationActivity activity;

    DismissDialogRunnable(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        // The upload state is always reset. The image and pending action are cleared only when a
        // progress dialog exists.
        ConversationActivity.resetUploadState(this.activity);
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            ConversationActivity.clearSelectedImage(this.activity);
            this.activity.clearPendingAction();
        }
    }
}
