/*
 * Turns the answer bar's gesture events into the incoming-call screen's visuals and actions,
 * writing straight into the activity's package-private views. Slider progress sets alpha blends,
 * ring clip levels and which call-type label shows. Accept and reject both stop the ringer, tell
 * the call manager and finish the activity; accept also opens the call's chat once its ID arrives.
 */
package com.app.ui.voice.activities;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.app.AppLogger;
import com.calvilio.call.VoiceCallManager;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

final class AnswerBarHandler implements com.app.ui.voice.AnswerBarListener {

	final IncomingCallActivity activity;

	AnswerBarHandler(final IncomingCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final int progress, final boolean maxProgressReached, final boolean backgroundScrolling) {
		float acceptVisible = 0f;
		float declineVisible = 0f;

		// Progress is measured from the configured midpoint: above it fades in the accept visuals,
		// below it the decline ones, each reaching full at 256 steps away. E.g. midpoint + 128
		// gives acceptVisible 0.5, so the slider background and both buttons drop to 0.5, the
		// reject ring to 0.5, its white ring to 0.2 and the white reject icon to 0.2.
		final int midPoint = progress - activity.answerBarMidpoint;
		if (midPoint > 0) {
			acceptVisible = Math.min(midPoint / 256f, 1);
		} else if (midPoint < 0) {
			declineVisible = Math.min(Math.abs(midPoint) / 256f, 1);
		}
		final float gestureVisible = acceptVisible + declineVisible;

		activity.sliderBackground.setAlpha(Math.max(0, 1f - gestureVisible));

		activity.acceptedGradient.setAlpha(acceptVisible);
		activity.declinedGradient.setAlpha(declineVisible);

		activity.acceptRing.setAlpha(1f - declineVisible);
		activity.acceptRingWhite.setAlpha(0.4f * declineVisible);
		activity.rejectRing.setAlpha(1f - acceptVisible);
		activity.rejectRingWhite.setAlpha(0.4f * acceptVisible);

		activity.acceptButton.setAlpha(1 - gestureVisible);
		activity.acceptIconWhite.setAlpha(Math.min(1, acceptVisible + (0.4f * declineVisible)));
		activity.rejectButton.setAlpha((1 - gestureVisible));
		activity.rejectIconWhite.setAlpha(Math.min(1, declineVisible + (0.4f * acceptVisible)));

		activity.callTypeAcceptIcon.setAlpha(acceptVisible);
		activity.callTypeDeclineIcon.setAlpha(declineVisible);

		// ClipDrawable levels run 0 to 10000, so 5000 shows half a ring and 10000 the whole ring.
		// Progress 0 makes the reject ring whole and progress at max the accept ring, each only if
		// not whole yet; any other call while a ring is whole cuts both back to 5000.
		final boolean fullAccept = activity.acceptRingDrawable.getLevel() == 10000;
		final boolean fullDecline = activity.rejectRingDrawable.getLevel() == 10000;
		if (progress == 0 && !fullDecline) {
			activity.rejectRingDrawable.setLevel(10000);
		} else if (progress == activity.answerBar.getMax() && !fullAccept) {
			activity.acceptRingDrawable.setLevel(10000);
		} else if (fullAccept || fullDecline) {
			activity.acceptRingDrawable.setLevel(5000);
			activity.rejectRingDrawable.setLevel(5000);
		}

		// Each branch acts only while its target label is still invisible, so repeated progress
		// events do not redo the switch; the plain call-type label comes back once neither flag is
		// set.
		if (maxProgressReached && View.INVISIBLE == activity.callTypeAcceptText.getVisibility()) {
			activity.callTypeAcceptText.setVisibility(View.VISIBLE);
			activity.callTypeText.setVisibility(View.INVISIBLE);
			activity.callTypeDeclineText.setVisibility(View.INVISIBLE);
		} else if (backgroundScrolling && View.INVISIBLE == activity.callTypeDeclineText.getVisibility()) {
			activity.callTypeDeclineText.setVisibility(View.VISIBLE);
			activity.callTypeText.setVisibility(View.INVISIBLE);
			activity.callTypeAcceptText.setVisibility(View.INVISIBLE);
		} else if (!maxProgressReached && !backgroundScrolling && View.INVISIBLE == activity.callTypeText.getVisibility()) {
			activity.callTypeText.setVisibility(View.VISIBLE);
			activity.callTypeAcceptText.setVisibility(View.INVISIBLE);
			activity.callTypeDeclineText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAccept() {
		AppLogger.logGestureEvent("onCallAccepted", IncomingCallActivity.class);
		activity.stopRingtoneAndVibration();
		VoiceCallManager.getInstance(activity).answerCall();
		// The call's own chat, so that its notification names the same chat
		final ListenableFuture<String> pendingResult = VoiceCallManager.getInstance(activity).getCallChat();
		// directExecutor runs the task on whichever thread completes the future, or right here if
		// it is already done; finish() below does not wait for it.
		pendingResult.addListener(new CallAcceptTask(this, pendingResult), MoreExecutors.directExecutor());
		activity.finish();
	}

	@Override
	public final void onReject() {
		AppLogger.logGestureEvent("onCallRejected", IncomingCallActivity.class);
		activity.stopRingtoneAndVibration();
		VoiceCallManager.getInstance(activity).declineCall();
		activity.finish();
	}

	@Override
	public final void onTrackingStarted() {
		if (activity.answerBar.isAccepted() || activity.answerBar.isRejected()) {
			return;
		}
		// Fades the hint arrows out over 100 ms while the user drags; onTrackingStopped fades them
		// back, and both do nothing once the call is decided.
		final ObjectAnimator alphaSwitch = ObjectAnimator.ofFloat(activity.hintArrows, "alpha", 0.0f);
		alphaSwitch.setInterpolator(new DecelerateInterpolator(1.0f));
		alphaSwitch.setStartDelay(0);
		alphaSwitch.setDuration(100);
		alphaSwitch.start();
	}

	@Override
	public final void onTrackingStopped() {
		if (activity.answerBar.isAccepted() || activity.answerBar.isRejected()) {
			return;
		}
		final ObjectAnimator alphaSwitch = ObjectAnimator.ofFloat(activity.hintArrows, "alpha", 1.0f);
		alphaSwitch.setInterpolator(new DecelerateInterpolator(1.0f));
		alphaSwitch.setStartDelay(0);
		alphaSwitch.setDuration(100);
		alphaSwitch.start();
	}
}
