/*
 * Receives platform status notifications registered through startBBID and answers each of them by
 * reloading the owner's platformState, so the UserProfile is rebuilt.
 */
package com.calvilio.events;

import com.rim.bbm.BbmPlatformService;

final class PlatformDelegate implements BbmPlatformService.IDSDelegate {
	
	final NativeServiceLayer owner;

	PlatformDelegate(NativeServiceLayer owner) {
		this.owner = owner;
	}

	@Override
    public void onIdsErrorStateChange() {
		refreshPlatformState();
    }

	/**
	 * The passed state is not used; load rereads every state from BbmPlatformService itself.
	 */
	@Override
    public void pinUpdated(BbmPlatformService.PinState newPinState) {
		refreshPlatformState();
    }

	@Override
    public void bbmTokenUpdated(BbmPlatformService.BbmTokenState newBbmTokenState) {
		refreshPlatformState();
    }

	@Override
    public void bbidPropertiesUpdated(BbmPlatformService.BbidPropertiesState newBbidPropertiesState) {
		refreshPlatformState();
    }

	/**
	 * Reload the platform state
	 */
	private void refreshPlatformState() {
		owner.platformState.refresh();
	}

}
