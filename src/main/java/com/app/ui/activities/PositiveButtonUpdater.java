/*
 * A background task that enables the header's positive button only when BroadcastActivity has at
 * least one target and a non-empty message.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class PositiveButtonUpdater extends BackgroundTask {
    final BroadcastActivity activity;

    PositiveButtonUpdater(BroadcastActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    protected final void update() {
        boolean enabled;
        // For example, 2 targets with an empty message, or 0 targets with the message "hi", both
        // leave the button disabled.
        if (this.activity.targetList.get().size() > 0 && this.activity.messageText.get().length() > 0) {
            enabled = true;
        } else {
            enabled = false;
        }

        this.activity.headerActionBar.setPositiveButtonEnabled(enabled);
    }
}
