/*
 * Background task created by BaseSlidingMenuActivity; when it runs, it calls dismissActivity only
 * if isBackEnabled returns false, so the default of true leaves the activity open.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class BaseSlidingMenuPauseTask extends BackgroundTask {

    final BaseSlidingMenuActivity activity;

    BaseSlidingMenuPauseTask(BaseSlidingMenuActivity basesldingmenuactivity) {
        super((byte) 0);
        activity = basesldingmenuactivity;
    }

    @Override
    protected final void run() {
        if (!activity.isBackEnabled()) {
            activity.dismissActivity();
        }
    }
}
