/*
 * Opens the target of a tapped channel notification. A click first passes the notification id to
 * ChannelUtils.sendChannelNotification, then reads channelUri and postId from the notification's
 * sourceId JSON. A FavoriteChannelPost notification (case ignored) opens the channel, and any
 * other type opens the post in that channel.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.View;

import com.app.AppLogger;
import com.calvilio.request.Notification2;
import com.app.util.ChannelUtils;

import org.json.JSONException;

public final class NotificationClickListener implements View.OnClickListener {
	final NotificationsFragment owner;
	private final Notification2 notification;

	public NotificationClickListener(NotificationsFragment owner, Notification2 notification) {
		this.owner = owner;
		this.notification = notification;
	}

	@Override
	public final void onClick(View v) {
		ChannelUtils.sendChannelNotification(notification.id);
		String channelUri = null, postId = null;
		try {
			channelUri = notification.sourceId.getString("channelUri");
			postId = notification.sourceId.getString("postId");
		} catch (JSONException e) {
			AppLogger.logError(e);
		}
		if (notification.type.equalsIgnoreCase("FavoriteChannelPost")) {
			ChannelUtils.openChannel((Context) owner.context, channelUri);
		}
		else {
			ChannelUtils.viewPost(owner.context, postId, channelUri, false);
		}
	}
}
