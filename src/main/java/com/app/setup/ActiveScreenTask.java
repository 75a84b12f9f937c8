/*
 * Background task that asks the shared SetupManager to recompute the active setup screen,
 * discarding the result.
 */
package com.app.setup;

import com.app.observable.BackgroundTask;

final class ActiveScreenTask extends BackgroundTask {
    final SetupManager manager;

    ActiveScreenTask(SetupManager manager2) {
        super((byte) 0);
        this.manager = manager2;
    }

    @Override
    protected final void runTask() {
        this.manager.getActiveScreen();
    }
}
