package com.calvilio.events;

/**
 * Unchecked wrapper for a failure while building or reading a protocol message.
 */
public final class ApiException extends RuntimeException {

	public ApiException(final Throwable cause) {
		super(cause);
	}
}
