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
        // The undo offer ran out: the attachment is dropped for good.
        this.activity.dismissRunnable = null;
        this.activity.dismissUndoPopup();
    }
}
