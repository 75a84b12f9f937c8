/*
 * Decodes a channel's avatar off the UI thread and then reports the channel notification as ready.
 * doInBackground stores the bitmap in the notification's avatar field, sized to the platform
 * large-icon dimensions. onPostExecute then calls the manager's markShown with the notification id
 * and subject.
 */
package com.calvilio.ui.notifications;

import com.app.util.BackgroundTask;
import com.app.util.StringUtils;
import com.calvilio.util.image.ImageFetcher;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

final class ChannelAvatarLoadTask extends BackgroundTask {

	ChannelAvatarLoadTask(ChannelNotification notification) {
		this.notification = notification;
	}

	final ChannelNotification notification;

	@Override
	protected void onPostExecute(Object result) {
		// This runs even when the path was blank or could not be parsed, and getIcon then falls
		// back to the default avatar.
		notification.manager.markShown(notification.notification.id,
				notification.getSubject());
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadAvatar();
	}

	private Void loadAvatar() {
		if (!StringUtils.isBlank(notification.channel.imagePath)) {
			int largeIconWidth = (int) notification.context.getResources()
					.getDimension(android.R.dimen.notification_large_icon_width);
			int largeIconHeight = (int) notification.context.getResources()
					.getDimension(
							android.R.dimen.notification_large_icon_height);

			URL url;
			try {
				// The image path must be shaped like a URL, and only its path component reaches
				// the decoder, so the scheme and host are dropped.
				url = new URL(notification.channel.imagePath);
				notification.avatar = ImageFetcher.decodeSampledBitmap(url.toURI().getPath(),
						largeIconWidth, largeIconHeight);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
