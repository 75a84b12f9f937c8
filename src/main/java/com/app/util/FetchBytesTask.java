package com.app.util;

import com.app.AppLogger;

import java.io.IOException;
import java.net.URL;

/**
 * {@link BackgroundTask} to fetch file's bytes and pass them to {@link ByteCallback}.
 */
final class FetchBytesTask extends BackgroundTask {

	private final HttpLoader downloader;
	private final URL url;

	private final ByteCallback callback;

	@Override
	protected final Object runInBackground(Object[] parameters) {
		return fetchBytes();
	}

	@Override
	protected final void deliverResult(Object result) {
		// Always a FetchResult from fetchBytes. data is used only when error is null.
		final FetchResult fetch = (FetchResult) result;
		// A null callback discards the result, errors included.
		if (callback != null) {
			if (fetch.error == null) {
				callback.onSuccess(fetch.data);
			} else {
				callback.onError(fetch.error);
			}
		}
	}

	/**
	 * Create new task to fetch file bytes using provided {@link HttpLoader}
	 *
	 * @param downloader the HttpLoader
	 * @param url url of requested file
	 * @param callback callback to deliver result
	 */
	public FetchBytesTask(HttpLoader downloader, URL url,
						  ByteCallback callback) {
		this.downloader = downloader;
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Only IOException is caught, and it leaves data null. Other exceptions from download are not
	 * caught here.
	 */
	private FetchResult fetchBytes() {
		FetchResult result = new FetchResult();
		try {
			result.data = downloader.download(url);
		} catch (IOException e) {
			// pass IOException to the UI thread
			result.error = e;
			// log exception
			AppLogger.logError(e);
		}
		return result;
	}
}
