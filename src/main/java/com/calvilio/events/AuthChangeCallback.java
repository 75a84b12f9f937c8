package com.calvilio.events;

import com.app.AppLogger;
import com.garrobex.ids.INotificationCallback;

/**
 * This is the callback from IDS which detects if a status change has occurred in the IDS service
 */
final class AuthChangeCallback implements INotificationCallback {
	final NativeServiceLayer owner;

	AuthChangeCallback(NativeServiceLayer owner) {
		this.owner = owner;
	}

	@Override
	public void call(int notificationCode, String name, int sequenceNumber) {
		AppLogger.logServiceInfo("IDS reports that the auth state has changed");
		// Refresh the observable auth state
		owner.authState.refresh();
	}
}
