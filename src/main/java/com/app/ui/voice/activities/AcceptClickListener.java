/*
 * Tapping the accept button only starts the answer bar's accept hint; the call is answered in
 * AnswerBarHandler.onAccept.
 */
package com.app.ui.voice.activities;

import android.view.View;

final class AcceptClickListener implements View.OnClickListener {
	final IncomingCallActivity activity;

	AcceptClickListener(final IncomingCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.answerBar.startAcceptHint();
	}
}
