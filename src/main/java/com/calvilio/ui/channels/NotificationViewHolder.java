/*
 * Holds one notification row's image, text and delete button, filled in
 * NotificationListAdapter.newItemView and read back on each bind.
 */
package com.calvilio.ui.channels;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.SquaredObservingImageView;

final class NotificationViewHolder {
	SquaredObservingImageView image;
	TextView text;
	ImageView deleteButton;
	final NotificationsFragment owner;

	NotificationViewHolder(NotificationsFragment owner) {
		this.owner = owner;
	}
}
