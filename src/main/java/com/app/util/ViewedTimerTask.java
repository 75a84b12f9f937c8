/*
 * Fires on the Timer's thread and posts MarkViewedRunnable to the owner's handler thread.
 */
package com.app.util;

import java.util.TimerTask;

final class ViewedTimerTask extends TimerTask {
    final AdViewTimer owner;

    ViewedTimerTask(AdViewTimer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.post(new MarkViewedRunnable(this));
    }
}
