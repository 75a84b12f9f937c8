/*
 * Relays bbmcore events to the owning service layer: stop and ready notices become tasks on the
 * owner's scheduler, while raw message bytes go onto incomingQueue for the JSON decoder thread
 * started in start.
 */
package com.calvilio.events;

import com.app.AppLogger;
import com.rim.bbm.BbmCoreService;

/**
 * Callbacks from the bbmcore service to the service layer
 */
final class ServiceCallbacks implements BbmCoreService.Callbacks {
	final NativeServiceLayer owner;

	ServiceCallbacks(NativeServiceLayer owner) {
		this.owner = owner;
	}

	@Override
	public void serviceStopped() {
		AppLogger.logServiceInfo("BbmCoreService serviceStopped received.");
		owner.scheduler.execute(new ServiceStoppedTask(this));
	}

	@Override
	public void msgFromService(BbmCoreService.MessageType messageType, byte[] data) {
		AppLogger.logServiceVerbose("BBMCore msgFromService received type: %s", messageType);

		// queue the raw message for the JSON decoder thread
		try {
			// The queue was created without a capacity, so put waits only once Integer.MAX_VALUE
			// messages are pending.
			owner.incomingQueue.put(new ServiceMessage(messageType, data));
		} catch (final InterruptedException e) {
			AppLogger.logServiceErrorWithCause(e, "Thread interrupted. This shouldn't happen");
		}
	}

	@Override
	public void serviceReady() {
		AppLogger.logServiceInfo("BBMCore service ready received");
		owner.scheduler.post(new ServiceReadyTask(this));
	}

}
