/*
 * Save click handler: it saves the profile, hides the soft keyboard and then finishes the
 * activity, in that order, so the save happens before the screen closes.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.util.UiUtils;

final class ChannelOwnerProfileSaveListener implements View.OnClickListener {
	ChannelOwnerProfileSaveListener(final ChannelOwnerProfileActivity channelOwnerProfileActivity) {
		this.activity = channelOwnerProfileActivity;
	}

	@Override
	public void onClick(final View v) {
		activity.saveProfile();
		UiUtils.hideSoftKeyboard(activity);
		activity.finish();
	}

	final ChannelOwnerProfileActivity activity;
}
