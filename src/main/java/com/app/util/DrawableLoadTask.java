package com.app.util;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.request.DrawableHolder;

import java.io.IOException;
import java.net.URL;

/**
 * Task to load {@link DrawableHolder} and pass it to callback.
 */
final class DrawableLoadTask extends BackgroundTask {

	private final HttpLoader downloader;
	private final URL url;

	private final DrawableCallback callback;

	@Override
	protected final Object runInBackground(Object[] parameters) {
		return loadDrawable();
	}

	@Override
	protected final void deliverResult(Object result) {
		DrawableHolder d = (DrawableHolder) result;

		// onSuccess is also the failure path: it receives null when the download failed.
		if (callback != null) {
			callback.onSuccess(d);
		}
	}

	/**
	 * Create new task to load {@link DrawableHolder}
	 *
	 * @param downloader the HttpLoader
	 * @param url url of requested drawable
	 * @param callback callback to deliver the drawable to
	 */
	public DrawableLoadTask(HttpLoader downloader, URL url,
							DrawableCallback callback) {
		this.downloader = downloader;
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Runs on the worker thread, which also decodes the bytes, so decoding stays off the
	 * delivering thread.
	 */
	private DrawableHolder loadDrawable() {
		byte[] download = null;
		try {
            download = downloader.download(url);
		} catch (IOException e) {
            // log exception
			AppLogger.logError(e);
		}

		// A failed or null download gives null, and no error detail reaches the callback.
		return (download != null) ?
				new DrawableHolder(Alaska.getInstance().getResources(),
						download) : null;
	}
}
