/*
 * Background task that, while the host application is active, looks up the intent for the current
 * setup screen and launches it from the listener's activity with request code 4093. It sets the
 * listener's waitingToOpen flag before launching. This stops the listener from restarting the task
 * on resume until the result for 4093 arrives.
 */
package com.app.setup;

import android.content.Intent;

import com.app.AppHost;
import com.app.AppLogger;
import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.google.common.base.Optional;

final class MonitorTask extends BackgroundTask {
    final SetupActivityLifeCycleListener listener;

    MonitorTask(SetupActivityLifeCycleListener listener2) {
        super((byte) 0);
        this.listener = listener2;
    }

    @Override
    protected final void runTask() {
        AppHost host = (AppHost) this.listener.activity.getApplication();
        AppLogger.logDebug("SALCL monitor running");

        if (host.isActive()) {
            Optional<Intent> screenIntent = SetupBaseActivity.intentFor(this.listener.activity,
                    Alaska.getInstance().getSetupState().getActiveScreen().state);

            AppLogger.logDebug("SALCL shouldOpenSetupActivity");
            // With no intent for the state, nothing is launched and the waiting flag is left
            // unchanged.
            if (screenIntent.isPresent()) {
                Intent setupIntent = screenIntent.get();
                AppLogger.logLifecycleEvent("SALCL Triggering setup from SetupActivityLifeCycleListener",
                        getClass());
                this.listener.waitingToOpen = true;
                this.listener.activity.startActivityForResult(setupIntent, 4093);
                this.listener.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }
}
