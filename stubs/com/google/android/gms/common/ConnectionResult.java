// Stand-in for Google Play services' ConnectionResult: the reason a client failed to connect.
package com.google.android.gms.common;

public final class ConnectionResult {
	/** the platform has no location service */
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
