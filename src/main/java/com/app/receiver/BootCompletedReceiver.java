/*
 * Checks on every broadcast whether the app's stored auth status is AUTHORIZED. If it is not, it
 * disables the listed receivers through ComponentDisabler and then kills its own process. When
 * authorized and the action is boot-completed, it only logs a warning.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.events.AuthStatus;

/**
 * Broadcast Receiver that is triggered if Device has been rebooted.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(final Context context, Intent intent) {
	    AppLogger.logLifecycleEvent("onReceive", BootCompletedReceiver.class);
		if (Alaska.getInstance().getStore() != AuthStatus.AUTHORIZED) {
			AppLogger.logInfo("No credential, self death.");
			ComponentDisabler.disableReceivers(context);
			// The receivers are disabled before the kill because the process ends here, and their
			// disabled state stays in place for later launches.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            AppLogger.logWarningMessage("Auto start the BBM service");
        }
    }
}
