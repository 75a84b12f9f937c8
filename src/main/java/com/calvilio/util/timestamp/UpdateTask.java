/*
 * Timer callback that hands expiry processing to TimeUpdater's main-looper handler by posting a
 * MainThreadUpdate.
 */
package com.calvilio.util.timestamp;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {
    final TimeUpdater owner;

    UpdateTask(TimeUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.post(new MainThreadUpdate(this));
    }
}
