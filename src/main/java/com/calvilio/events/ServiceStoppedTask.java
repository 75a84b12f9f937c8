/*
 * Handles bbmcore's stop notice on the owner's scheduler: it marks the layer stopped and
 * DISCONNECTED, then schedules a delayed restart when no stop was requested, or otherwise shuts
 * down the platform and media call service and ends the process.
 */
package com.calvilio.events;

import android.os.Process;

import com.app.AppLogger;
import com.rim.bbm.BbmPlatformService;

final class ServiceStoppedTask implements Runnable {
	final ServiceCallbacks owner;

	ServiceStoppedTask(ServiceCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.started = false;
		owner.owner.connectionState.set(ConnectionState.DISCONNECTED);
		AppLogger.logServiceInfo("Service layer status: disconnected");
		if (!owner.owner.stopping) {
			// restart again after the next backoff time
			final long restartBackoff = NativeServiceLayer.nextRestartBackoff();
			AppLogger.logServiceErrorWithCause(null, "Unsolicited shutdown of bbmcore attempting to restart in %d ms", restartBackoff);
			// schedule the restart
			owner.owner.restartScheduled = true;
			owner.owner.scheduler.postDelayed(owner.owner.restartTask, restartBackoff);
		} else {
			if (NativeServiceLayer.platformStarted) {
				AppLogger.logServiceInfo("Stopping Platform");
				BbmPlatformService.stopPlatform();
				AppLogger.logServiceInfo("StopPlatform returned.");
				NativeServiceLayer.platformStarted = false;
			}
			if (NativeServiceLayer.mediaCallStarted && owner.owner.mediaCallHolder.isPresent()) {
				AppLogger.logServiceInfo("Stopping MediaCallService");
				if (owner.owner.mediaCallHolder.get().stop()) {
					AppLogger.logServiceInfo("MediaCallService stopped successfully.");
				} else {
					AppLogger.logServiceInfo("Fatal error stopping MediaCallService");
				}
				NativeServiceLayer.mediaCallStarted = false;
			}
			AppLogger.logServiceInfo("NativeServiceLayer Stopped");
			// Ends the whole app process, so this is the final step of a requested stop.
			Process.killProcess(Process.myPid());
		}
	}
}
