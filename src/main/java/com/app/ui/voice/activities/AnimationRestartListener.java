/*
 * Starts the arrow hint animation again each time it ends, until the answer bar reports the call
 * accepted or rejected, so the hint keeps looping while the call waits.
 */
package com.app.ui.voice.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationRestartListener extends AnimatorListenerAdapter {
	final IncomingCallActivity activity;

	AnimationRestartListener(final IncomingCallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(final Animator animation) {
		if (activity.answerBar.isAccepted() || activity.answerBar.isRejected()) {
			return;
		}
		animation.start();
	}
}
