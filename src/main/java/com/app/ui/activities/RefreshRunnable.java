/*
 * A Runnable that calls BroadcastActivity.refresh when run, so a refresh can be posted and run
 * later.
 */
package com.app.ui.activities;

final class RefreshRunnable implements Runnable {
    final BroadcastActivity activity;

    RefreshRunnable(BroadcastActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.refresh();
    }
}
