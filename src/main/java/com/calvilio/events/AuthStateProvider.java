/*
 * Loads the current IDS authentication state for the owner's authState loader and logs each value
 * read; AuthChangeCallback triggers a refresh, and getAuthStatus compares the result with
 * AUTHENTICATED.
 */
package com.calvilio.events;

import com.app.AppLogger;
import com.app.observable.AsyncLoader;
import com.garrobex.ids.IDS;
import com.garrobex.ids.UserAuthState;

final class AuthStateProvider extends AsyncLoader<UserAuthState.AuthState> {
	final NativeServiceLayer owner;

	AuthStateProvider(NativeServiceLayer owner) {
		this.owner = owner;
	}

	@Override
	protected UserAuthState.AuthState load() {
		final UserAuthState.AuthState authState = IDS.getCurrentAuthState();
		AppLogger.logServiceInfo("BBID reports authentication state " + authState.toString());
		return authState;
	}
}
