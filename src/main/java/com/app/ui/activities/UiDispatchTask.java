package com.app.ui.activities;

import com.app.observable.BackgroundTask2;
import com.app.util.StringUtils;

/**
 * Waits until the PIN is known, then fills qrContent and draws the code. A channel shows its own
 * code; a user code is four hex digits, the eight-character PIN and sixteen more hex digits, the
 * form the invite scanner reads.
 */
final class UiDispatchTask extends BackgroundTask2 {
	final ShowBarCodeActivity activity;

	UiDispatchTask(ShowBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final boolean attempt() {
		String pin = activity.pinCode.getValue();
		if (StringUtils.isBlank(pin)) {
			return false;
		}
		if (activity.channelUri != null) {
			activity.qrContent.setValue(pin);
		} else {
			String code = ShowBarCodeActivity.generateRandomHexId() + ShowBarCodeActivity.generateRandomHexId()
					+ ShowBarCodeActivity.generateRandomHexId();
			activity.qrContent.setValue(code.substring(0, 4) + pin + code.substring(4, 20));
		}
		// The shown code also names this display in the presence updates.
		activity.adIdentifier.setValue(activity.qrContent.getValue());
		ShowBarCodeActivity.renderQrCode(activity);
		return true;
	}
}
