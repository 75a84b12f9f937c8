/*
 * Click handler for a notification row's delete button that passes the bound notification's id to
 * ChannelUtils.sendChannelNotification on each click.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.calvilio.request.Notification2;
import com.app.util.ChannelUtils;

final class DeleteNotificationClickListener implements View.OnClickListener {
	final NotificationListAdapter adapter;
	final Notification2 n;

	DeleteNotificationClickListener(NotificationListAdapter adapter, Notification2 n) {
		this.adapter = adapter;
		this.n = n;
	}

	@Override
	public final void onClick(View v) {
		ChannelUtils.sendChannelNotification(n.id);
	}
}
