/*
 * Closes the incoming-call screen when the call ends, stopping ringtone and vibration first;
 * disconnect and ringing events are ignored.
 */
package com.app.ui.voice.activities;

import com.calvilio.call.CallStateCallback;

final class CallEventListener implements CallStateCallback {
	final IncomingCallActivity activity;

	CallEventListener(final IncomingCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallEnded() {
		activity.stopRingtoneAndVibration();
		activity.finish();
	}

	@Override
	public final void onDisconnected() {
	}

	@Override
	public final void onRinging() {
	}
}
