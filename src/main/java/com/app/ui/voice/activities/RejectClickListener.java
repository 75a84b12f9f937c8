/*
 * Tapping the reject button only starts the answer bar's reject hint; the call is declined in
 * AnswerBarHandler.onReject.
 */
package com.app.ui.voice.activities;

import android.view.View;

final class RejectClickListener implements View.OnClickListener {
	final IncomingCallActivity activity;

	RejectClickListener(final IncomingCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.answerBar.startRejectHint();
	}
}
