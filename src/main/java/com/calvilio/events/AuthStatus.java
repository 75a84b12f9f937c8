package com.calvilio.events;

/** Authorization state of the identity account */
public enum AuthStatus {
	AUTHORIZED,
	NOT_AUTHORIZED,
	UNKNOWN,
	PENDING
}
