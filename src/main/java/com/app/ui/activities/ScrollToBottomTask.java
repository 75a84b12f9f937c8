/*
 * Runnable posted by InvitePinWatcher that scrolls the invite screen's scroll view fully to its
 * bottom when it runs.
 */
package com.app.ui.activities;

final class ScrollToBottomTask implements Runnable {
    final InvitePinWatcher pinWatcher;

    ScrollToBottomTask(InvitePinWatcher invitePinWatcher) {
        this.pinWatcher = invitePinWatcher;
    }

    @Override
    public final void run() {
        // 130 is View.FOCUS_DOWN
        this.pinWatcher.activity.scrollView.fullScroll(130);
    }
}
