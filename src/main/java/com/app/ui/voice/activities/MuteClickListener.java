/*
 * Tapping the mute button silences the ringer through the activity, which also disables the button
 * and tells the call manager.
 */
package com.app.ui.voice.activities;

import android.view.View;

final class MuteClickListener implements View.OnClickListener {
	final IncomingCallActivity activity;

	MuteClickListener(final IncomingCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.silenceCall();

	}
}
