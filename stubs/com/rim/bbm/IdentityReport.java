/*
 * Part of the stand-in for the native platform service com.rim.bbm.BbmPlatformService: tells the
 * identity delegate the current pin, token and properties on the main thread.
 */
package com.rim.bbm;

final class IdentityReport implements Runnable {

	final BbmPlatformService.IDSDelegate delegate;

	final BbmPlatformService.PinState pin;

	final BbmPlatformService.BbmTokenState token;

	final BbmPlatformService.BbidPropertiesState properties;

	IdentityReport(BbmPlatformService.IDSDelegate delegate, BbmPlatformService.PinState pin,
			BbmPlatformService.BbmTokenState token, BbmPlatformService.BbidPropertiesState properties) {
		this.delegate = delegate;
		this.pin = pin;
		this.token = token;
		this.properties = properties;
	}

	@Override
	public void run() {
		delegate.pinUpdated(pin);
		delegate.bbmTokenUpdated(token);
		delegate.bbidPropertiesUpdated(properties);
	}
}
