/*
 * Click listener that closes the channel owner profile screen without saving.
 */
package com.app.ui.activities;

import android.view.View;

final class ChannelOwnerProfileCloseListener implements View.OnClickListener {
	ChannelOwnerProfileCloseListener(final ChannelOwnerProfileActivity channelOwnerProfileActivity) {
		this.activity = channelOwnerProfileActivity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}

	final ChannelOwnerProfileActivity activity;
}
