/*
 * Builds the UserProfile behind the service layer's settings source from the platform's current
 * properties, token and PIN states.
 */
package com.calvilio.events;

import com.app.observable.AsyncLoader;
import com.rim.bbm.BbmPlatformService;

final class PlatformStateProvider extends AsyncLoader<UserProfile> {
	final NativeServiceLayer owner;

	PlatformStateProvider(NativeServiceLayer owner) {
		this.owner = owner;
	}

	@Override
	protected UserProfile load() {
		// Until getCoreService fills the platform holder, an empty profile is returned.
		if (!owner.platformHolder.isPresent()) {
			return new UserProfile();
		}
		if (BbmPlatformService.getPlatformIdsErrorState().ids_error != 0) { // IDS reports an error
			return new UserProfile((byte) 0);
		} else {
			return new UserProfile(BbmPlatformService.getBbidPropertiesState(),
					BbmPlatformService.getBbmTokenState(), BbmPlatformService.getPinState());
		}
	}
}
