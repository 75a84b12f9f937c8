package com.calvilio.events;

/**
 * The identity that the platform holds for this device: the names of the account, its pin and
 * whether setup still has to poll for it. UserProfile adds the credentials.
 */
public class AppState {

	/** True while the account has no name of its own yet (or nothing is loaded) */
	public final boolean isPlaceholder;

	/** True while the credentials are not complete, so setup keeps polling the service */
	public final boolean pollingRequired;

	public final String firstName;

	public final String lastName;

	public final String screenName;

	public final String pin;

	AppState(boolean isPlaceholder, boolean pollingRequired, String firstName, String lastName,
			String screenName, String pin) {
		this.isPlaceholder = isPlaceholder;
		this.pollingRequired = pollingRequired;
		this.firstName = firstName;
		this.lastName = lastName;
		this.screenName = screenName;
		this.pin = pin;
	}
}
