/*
 * Scheduled after a failed start or an unsolicited stop; it clears restartScheduled first because
 * start returns early while that flag is set.
 */
package com.calvilio.events;

import com.app.AppLogger;

/**
 * Task for restarting the service layer
 */
final class RestartTask implements Runnable {
	final NativeServiceLayer owner;

	RestartTask(NativeServiceLayer owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.restartScheduled = false;
		AppLogger.logServiceInfo("Restarting NativeServiceLayer");
		owner.start();
	}
}
