package com.calvilio.events;

import com.app.util.ObjectUtils;
import com.rim.bbm.BbmPlatformService;

/**
 * The platform's credentials for this device (identity properties, core token and pin), as one
 * value that the service layer hands out.
 */
public final class UserProfile extends AppState {

	/** True once the platform state was read */
	public final boolean loaded;

	/** True when the identity, the token and the pin are all known */
	public final boolean isComplete;

	public final String ecoId;

	public final String token;

	/** The account's display name, empty when it has none */
	public final String displayName;

	/** Nothing read from the platform yet */
	public UserProfile() {
		super(true, true, "", "", "", "");
		loaded = false;
		isComplete = false;
		ecoId = "";
		token = "";
		displayName = "";
	}

	/** The platform reported an identity error */
	public UserProfile(byte error) {
		super(false, true, "", "", "", "");
		loaded = true;
		isComplete = false;
		ecoId = "";
		token = "";
		displayName = "";
	}

	public UserProfile(BbmPlatformService.BbidPropertiesState properties,
			BbmPlatformService.BbmTokenState tokenState, BbmPlatformService.PinState pinState) {
		super(properties.placeholder, !complete(properties.ecoId, tokenState.token, pinState.pin),
				properties.firstName, properties.lastName, properties.screenName, pinState.pin);
		loaded = true;
		ecoId = properties.ecoId;
		token = tokenState.token;
		displayName = properties.displayName;
		isComplete = complete(ecoId, token, pin);
	}

	private static boolean complete(String ecoId, String token, String pin) {
		return ecoId != null && !ecoId.isEmpty() && token != null && !token.isEmpty()
				&& pin != null && !pin.isEmpty();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UserProfile)) {
			return false;
		}
		final UserProfile other = (UserProfile) o;
		return loaded == other.loaded && isComplete == other.isComplete
				&& isPlaceholder == other.isPlaceholder && ObjectUtils.areEqual(ecoId, other.ecoId)
				&& ObjectUtils.areEqual(token, other.token) && ObjectUtils.areEqual(pin, other.pin)
				&& ObjectUtils.areEqual(firstName, other.firstName)
				&& ObjectUtils.areEqual(lastName, other.lastName)
				&& ObjectUtils.areEqual(screenName, other.screenName)
				&& ObjectUtils.areEqual(displayName, other.displayName);
	}

	@Override
	public int hashCode() {
		return (ecoId + "/" + token + "/" + pin).hashCode();
	}
}
