package com.app.util;

/**
 * Download result holder
 */
final class FetchResult {
	/**
	 * error is set only on IOException. Otherwise data holds whatever download returned.
	 */
	public byte[] data;
	public Exception error;
}
