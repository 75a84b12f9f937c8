package com.app.setup;

import android.app.Activity;
import android.os.Bundle;

import com.app.AppLogger;
import com.app.observable.BackgroundTask;
import com.app.ui.activities.EmptyActivityListener;
import com.app.ui.activities.ListenableActivity;

/**
 * Keeps the setup monitor running while the host activity is in the foreground, and finishes the
 * activity once a setup screen it launched ends without success (an exit or Back).
 */
public final class SetupActivityLifeCycleListener extends EmptyActivityListener {

    public static String CHECK_IF_SETUP_IS_REQUIRED_KEY = "com.calvilio.check_if_setup_is_required";

    /**
     * True from when the monitor launches a setup screen until that screen's result arrives. While
     * it is set, resuming does not start the monitor, so only one setup screen is opened at a
     * time.
     */
    boolean waitingToOpen = false;
    private final BackgroundTask monitor;
    Activity activity;

    public SetupActivityLifeCycleListener(Activity activity) {
        this.monitor = new MonitorTask(this);
        this.activity = activity;
    }

    @Override
    public final void onCreate(ListenableActivity listenableActivity) {
        // Replaces the activity given to the constructor. The monitor launches setup screens from
        // this field.
        this.activity = listenableActivity;
    }

    @Override
    public final void onPause() {
        // Stopped on every pause. It restarts on resume, or after a failed setup result.
        this.monitor.stop();
    }

    @Override
    public final void onResume(ListenableActivity activity) {
        AppLogger.logDebug("SALCL onActivityResumed");

        if (!this.waitingToOpen) {
            AppLogger.logDebug("SALCL activating monitor");
            this.monitor.start();
        }
    }

    @Override
    public final void onRestoreInstanceState(ListenableActivity activity, Bundle savedInstance) {
        super.onRestoreInstanceState(activity, savedInstance);

        AppLogger.logDebug("SALCL onRestoreInstanceState");
        // Restored so that a recreated activity still waiting for a setup result does not open a
        // second setup screen. It defaults to false when the key is absent.
        this.waitingToOpen = savedInstance.getBoolean("SetupActivityLifeCycleListenerWaitingToOpen", false);
    }

    @Override
    public final void onSaveInstanceState(ListenableActivity activity, Bundle savedInstance) {
        super.onSaveInstanceState(activity, savedInstance);

        AppLogger.logDebug("SALCL onSaveInstanceState");
        savedInstance.putBoolean("SetupActivityLifeCycleListenerWaitingToOpen", this.waitingToOpen);
    }

    @Override
    public final void onActivityResult(ListenableActivity listenableActivity, int requestCode, int resultCode) {
        AppLogger.logDebug("SALCL onActivityResult");

        // 4093 is the request code used when the monitor launches the next setup screen
        if (requestCode == 4093) {
            AppLogger.logDebug("SALCL REQUEST_CODE_NEXT_ACTIVITY");
            // Cleared for any result code, so a later resume can start the monitor again.
            this.waitingToOpen = false;

            // 202 is the result code reported when setup succeeded; any other result closes the host
            if (resultCode != 202) {
                AppLogger.logDebug("SALCL RESULT_SUCCESS");
                AppLogger.logLifecycleEvent("Exiting activity, triggered by setup",
                        getClass());

                listenableActivity.finish();
                // Zero for both animations finishes the activity without a transition.
                listenableActivity.overridePendingTransition(0, 0);
            } else {
                AppLogger.logDebug("SALCL failure case");
                AppLogger.logLifecycleEvent("Returning to lifecycle listener from setup",
                        getClass());
                // On success the activity stays open, and the monitor polls again for the setup
                // screen to show.
                this.monitor.start();
            }
        }
    }
}
