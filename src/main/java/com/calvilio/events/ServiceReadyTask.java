/*
 * Marks the layer CONNECTED when bbmcore reports ready and, from the second ready on, asks each
 * message handler's worker to resync.
 */
package com.calvilio.events;

import com.app.AppLogger;

import java.util.Collection;
import java.util.Iterator;

final class ServiceReadyTask implements Runnable {

	final ServiceCallbacks owner;

	ServiceReadyTask(ServiceCallbacks owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.connectionState.set(ConnectionState.CONNECTED);
		AppLogger.logServiceInfo("Service layer status: connected");
		if (owner.owner.resyncNeeded) {
			AppLogger.logServiceInfo("Resynch with bbmcore");
			Collection<MessageHandler> values = owner.owner.messageHandlers
					.values();
			Iterator<MessageHandler> iter = values.iterator();
			while (iter.hasNext()) {
				MessageHandler val = iter.next();
				val.worker.resync();
			}
		}
		// Set after the check, so the first ready skips resync and any later one, such as after a
		// restart, runs it.
		owner.owner.resyncNeeded = true;
	}
}
