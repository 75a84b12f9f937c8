package com.app.util;

/**
 * Callback to support asynchronous byte download.
 */
public interface ByteCallback {
	/**
	 * File successfully downloaded
	 * @param result downloaded contents
	 */
	public void onSuccess(byte[] result);

	/**
	 * An error has occured during file download
	 * @param e http load exception
	 */
	public void onError(Exception e);
}
