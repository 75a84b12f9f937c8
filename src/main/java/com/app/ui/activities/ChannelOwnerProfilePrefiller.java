/*
 * Background task that pre-fills the owner name input with the user's own display name, trimmed.
 * It runs only when the input is still empty, so existing text is never overwritten.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.calvilio.events.UserProfile;

final class ChannelOwnerProfilePrefiller extends BackgroundTask {
	ChannelOwnerProfilePrefiller(final ChannelOwnerProfileActivity channelOwnerProfileActivity) {
		super((byte) 0);
		this.activity = channelOwnerProfileActivity;
	}

	@Override
	protected void doInBackground() {
		// Fill in the user's own display name when the field is still empty
		Alaska.getInstance();
		final UserProfile ownProfile = Alaska.getDataHolderValue();
		// All three must hold: the profile is loaded, it has a display name, and the input is
		// still empty.
		if (ownProfile.loaded && !TextUtils.isEmpty(ownProfile.displayName) && TextUtils.isEmpty(activity.ownerNameInput.getText())) {
			activity.ownerNameInput.setText(ownProfile.displayName.trim());
		}
	}

	final ChannelOwnerProfileActivity activity;
}
