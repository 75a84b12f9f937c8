package com.app.ui.activities;

import com.app.observable.BackgroundTask2;
import com.app.util.TriState;
import com.calvilio.request.ChannelDetails;

import java.util.Locale;

/**
 * Fills the PIN line once the screen is back: the channel's PIN for a channel barcode, else the
 * PIN of the given user, else the own PIN. Waits while the channel is still loading.
 */
final class PostResumeTask extends BackgroundTask2 {
	final ShowBarCodeActivity activity;

	PostResumeTask(ShowBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final boolean attempt() {
		if (this.activity.channelUri != null) {
			ChannelDetails channel = this.activity.apiClient.getChannel(this.activity.channelUri);
			if (channel.getState() == TriState.MAYBE) {
				return false;
			}
			this.activity.pinCode.setValue(channel.pin);
			this.activity.pinRightText.setText(channel.pin.toUpperCase(Locale.US));
		} else if (this.activity.userUri != null) {
			ShowBarCodeActivity.updatePinText(this.activity);
		} else {
			ShowBarCodeActivity.showOwnPin(this.activity);
		}
		return true;
	}
}
