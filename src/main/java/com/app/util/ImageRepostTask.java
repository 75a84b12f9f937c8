/*
 * Background task that reads the file at the first given path, encodes its bytes as base64 without
 * line breaks, and then calls ChannelUtils.repostToChannel with the intent, that string, the
 * channel and the toast context.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.app.AppLogger;
import com.calvilio.request.ChannelDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the repost's image on a worker thread, as base64, then sends the repost with it. An image
 * that cannot be read is left out.
 */
final class ImageRepostTask extends BackgroundTask<String, Void, String> {
	final Context context;
	final String imagePath;
	final Context toastContext;
	final Intent data;
	final ChannelDetails channel;

	ImageRepostTask(Context context, String imagePath, Context toastContext, Intent data, ChannelDetails channel) {
		this.context = context;
		this.imagePath = imagePath;
		this.toastContext = toastContext;
		this.data = data;
		this.channel = channel;
	}

	public final void runTask(String... paths) {
		execute(paths);
	}

	@Override
	protected final String doInBackground(String... paths) {
		File file = new File(paths[0]);
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			// The file's length is passed to IoUtils.readBytes together with the stream; NO_WRAP
			// keeps the encoded string on one line.
			return Base64.encodeToString(IoUtils.readBytes(input, (int) file.length()), Base64.NO_WRAP);
		} catch (IOException e) {
			AppLogger.logError(e);
			// A read failure is logged and yields null, so onPostExecute still sends the repost,
			// with a null image string.
			return null;
		} finally {
			IoUtils.closeQuietly(input);
		}
	}

	@Override
	protected final void onPostExecute(String base64) {
		ChannelUtils.repostToChannel(data, base64, channel, toastContext);
	}
}
