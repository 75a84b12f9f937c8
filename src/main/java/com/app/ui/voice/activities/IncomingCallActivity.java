/*
 * Incoming-call screen that rings, shows the caller and lets the user answer or decline with a
 * slide gesture. onCreate registers a call-state callback, wakes the screen over the lock screen,
 * reads the caller URI, binds the views and builds the looping arrow hint; the helper classes in
 * this package read and write its package-private fields directly. Ringing starts after the first
 * layout, caller details and animations run between onResume and onPause, and every exit path
 * stops the ringer through stopRingtoneAndVibration.
 */
package com.app.ui.voice.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.call.CallStateCallback;
import com.calvilio.call.VoiceCallManager;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfileManager;
import com.app.ui.InlineImageTextView;
import com.app.ui.voice.IncomingCallAnswerBar;
import com.app.util.ActivityUtils;

public class IncomingCallActivity extends Activity {
	LinearLayout hintArrows;
	ImageButton muteButton;
	ImageButton acceptButton;
	ImageButton rejectButton;

	ImageView acceptIconWhite;
	ImageView acceptRing;
	ImageView acceptRingWhite;
	ImageView rejectIconWhite;
	ImageView rejectRing;
	ImageView rejectRingWhite;

	ClipDrawable acceptRingDrawable;
	ClipDrawable rejectRingDrawable;

	View acceptedGradient;
	View declinedGradient;

	InlineImageTextView displayNameView;
	TextView callTypeText;

	private ImageView callTypeIcon;
	TextView callTypeAcceptText;
	ImageView callTypeAcceptIcon;
	TextView callTypeDeclineText;
	ImageView callTypeDeclineIcon;

	ImageView incomingBackground;
	ImageView sliderBackground;
	IncomingCallAnswerBar answerBar;
	/**
	 * Progress value that splits the bar: above it counts toward accept, below it toward decline,
	 * as AnswerBarHandler measures from it.
	 */
	int answerBarMidpoint;

	AudioManager audioManager;
	/**
	 * ringtonePlayer and vibrator are set by RingerSetupListener for the ringer mode in use and
	 * cleared to null by stopRingtoneAndVibration; null means there is nothing to stop.
	 */
	MediaPlayer ringtonePlayer;
	Vibrator vibrator;
	/**
	 * Repeating vibration: wait 1000 ms, vibrate 1000 ms, then start over from index 0 until
	 * cancel().
	 */
	final long[] vibratePattern = {1000, 1000};
	private AnimatorSet arrowAnimator;

	UserProfileManager appService;

	private final int state = 0;
	private PowerManager.WakeLock wakeLock;
	String userUri = null;
	private final BackgroundTask callStateListener = new CallAvatarUpdater(this);
	private final CallStateCallback callEventListener = new CallEventListener(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final VoiceCallManager callManager = VoiceCallManager.getInstance(this);
		// Registered before the state check so the end of the call reaches this screen; onDestroy
		// removes the same callback.
		callManager.setCallStateCallback(this.callEventListener);

		// Any call state other than 1 closes the screen; finish() only schedules the close, so the
		// setup below still runs.
		if (callManager.getCallState() != 1) {
			finish();
		}

		// Turns the screen on, shows the window over the lock screen, keeps it on and dismisses a
		// non-secure keyguard so the call can be answered straight away.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP wakes the screen when the lock is taken; it is released in onStop
		// or onDestroy, and the isHeld checks keep the later of the two from releasing again.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, IncomingCallActivity.class.getSimpleName());
		wakeLock.acquire();

		appService = Alaska.getUserProfileManager();
		// The Intent extra wins; the copy saved by onSaveInstanceState is used only when the extra
		// is absent, as after the activity is recreated.
		userUri = getIntent().getStringExtra("com.calvilio.voice.incoming.useruri");
		if (userUri == null && savedInstanceState != null) {
			userUri = savedInstanceState.getString("com.calvilio.voice.incoming.useruri");
		}
		// Setup ends here whenever checkCondition returns true; its second argument says whether a
		// non-empty URI was found.
		if (ActivityUtils.checkCondition(this, userUri != null && !userUri.isEmpty(), "No URI specified in Intent")) {
			return;
		}

		setContentView(R.layout.activity_incoming_call);

		acceptedGradient = findViewById(R.id.incoming_call_accepted_gradient);
		declinedGradient = findViewById(R.id.incoming_call_declined_gradient);

		displayNameView = (InlineImageTextView) findViewById(R.id.incomingCallDisplayName);
		callTypeIcon = (ImageView) findViewById(R.id.incomingCallTypeIcon);
		callTypeAcceptIcon = (ImageView) findViewById(R.id.callTypeAcceptIcon);
		callTypeDeclineIcon = (ImageView) findViewById(R.id.callTypeDeclineIcon);
		callTypeText = (TextView) findViewById(R.id.incomingCallTypeText);
		callTypeAcceptText = (TextView) findViewById(R.id.callTypeAcceptText);
		callTypeDeclineText = (TextView) findViewById(R.id.callTypeDeclineText);

		muteButton = (ImageButton) findViewById(R.id.muteButton);
		acceptButton = (ImageButton) findViewById(R.id.acceptIcon);
		rejectButton = (ImageButton) findViewById(R.id.rejectIcon);

		incomingBackground = (ImageView) findViewById(R.id.incomingCallBackground);
		sliderBackground = (ImageView) findViewById(R.id.sliderBackground);

		acceptIconWhite = (ImageView) findViewById(R.id.acceptIconWhite);
		acceptRing = (ImageView) findViewById(R.id.acceptRing);
		acceptRingWhite = (ImageView) findViewById(R.id.acceptRingWhite);
		rejectRing = (ImageView) findViewById(R.id.rejectRing);
		rejectRingWhite = (ImageView) findViewById(R.id.rejectRingWhite);
		rejectIconWhite = (ImageView) findViewById(R.id.rejectIconWhite);

		hintArrows = (LinearLayout) findViewById(R.id.hintArrows);

		answerBar = (IncomingCallAnswerBar) findViewById(R.id.temporary_gradient_control);
		answerBarMidpoint = getResources().getInteger(R.integer.incoming_call_answerbar_midpoint);

		muteButton.setOnClickListener(new MuteClickListener(this));

		acceptButton.setOnClickListener(new AcceptClickListener(this));
		// Accept and reject taps only start hint animations on the bar, and they play no click
		// sound.
		acceptButton.setSoundEffectsEnabled(false);
		rejectButton.setOnClickListener(new RejectClickListener(this));
		rejectButton.setSoundEffectsEnabled(false);

		acceptRingDrawable = (ClipDrawable) acceptRing.getDrawable();
		// All four ring drawables start half shown; AnswerBarHandler raises the accept and reject
		// rings to 10000 at the bar's ends and drops them back to 5000.
		acceptRingDrawable.setLevel(5000);
		rejectRingDrawable = (ClipDrawable) rejectRing.getDrawable();
		rejectRingDrawable.setLevel(5000);
		((ClipDrawable) acceptRingWhite.getDrawable()).setLevel(5000);
		((ClipDrawable) rejectRingWhite.getDrawable()).setLevel(5000);

		final ImageView greenArrow1 = (ImageView) findViewById(R.id.greenArrow1);
		final ImageView greenArrow2 = (ImageView) findViewById(R.id.greenArrow2);
		final ImageView greenArrow3 = (ImageView) findViewById(R.id.greenArrow3);
		final ImageView redArrow1 = (ImageView) findViewById(R.id.redArrow1);
		final ImageView redArrow2 = (ImageView) findViewById(R.id.redArrow2);
		final ImageView redArrow3 = (ImageView) findViewById(R.id.redArrow3);

		// Green and red arrows with the same number share timing: each fades in over 400 ms and
		// out over 600 ms, the fade-out starting as the fade-in ends. The second pair starts 200
		// ms after the first and the third 400 ms after, so one pass lasts 1400 ms after the set's
		// 1000 ms start delay.
		final Animator[] animators = {
				// @formatter:off
			createAlphaAnimator(greenArrow1, 0, 400, 0.0f, 1.0f),
			createAlphaAnimator(greenArrow1, 400, 600, 1.0f, 0.0f),
			createAlphaAnimator(redArrow1, 0, 400, 0.0f, 1.0f),
			createAlphaAnimator(redArrow1, 400, 600, 1.0f, 0.0f),

			createAlphaAnimator(greenArrow2, 200, 400, 0.0f, 1.0f),
			createAlphaAnimator(greenArrow2, 200 + 400, 600, 1.0f, 0.0f),
			createAlphaAnimator(redArrow2, 200, 400, 0.0f, 1.0f),
			createAlphaAnimator(redArrow2, 200 + 400, 600, 1.0f, 0.0f),

			createAlphaAnimator(greenArrow3, 400, 400, 0.0f, 1.0f),
			createAlphaAnimator(greenArrow3, 400 + 400, 600, 1.0f, 0.0f),
			createAlphaAnimator(redArrow3, 400, 400, 0.0f, 1.0f),
			createAlphaAnimator(redArrow3, 400 + 400, 600, 1.0f, 0.0f)
			// @formatter:on
		};

		arrowAnimator = new AnimatorSet();
		arrowAnimator.setStartDelay(1000);
		arrowAnimator.playTogether(animators);
		// AnimationRestartListener starts the set again each time it ends, until the call is
		// accepted or rejected.
		arrowAnimator.addListener(new AnimationRestartListener(this));

		answerBar.setAnswerBarListener(new AnswerBarHandler(this));

		final View rootView = findViewById(R.id.incoming_call_root);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RingerSetupListener(this, rootView));
	}

	@Override
	public void onStop() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		VoiceCallManager.getInstance(this).clearCallStateCallback(this.callEventListener);
		// onStop is skipped when finish() is called from onCreate
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (userUri != null) {
			outState.putString("com.calvilio.voice.incoming.useruri", userUri);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		callStateListener.start();
		// The arrow hint is skipped once the bar has accepted or rejected; the ringer is not
		// restarted here, since RingerSetupListener runs only once.
		if (!answerBar.isAccepted() && !answerBar.isRejected()) {
			arrowAnimator.start();
		}
		answerBar.startIdleAnimation();
	}

	@Override
	protected void onPause() {
		callStateListener.stop();
		answerBar.stopAnimations();
		// Listeners come off before end() because end() fires onAnimationEnd, which would restart
		// the set; the restart listener is added back for the next onResume.
		arrowAnimator.removeAllListeners();
		arrowAnimator.end();
		arrowAnimator.addListener(new AnimationRestartListener(this));
		// Leaving the screen stops the ringer, and nothing in onResume starts it again.
		stopRingtoneAndVibration();
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back declines the call before the default handling closes the screen.
		VoiceCallManager.getInstance(this).declineCall();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Volume and mute keys silence the ringer instead of changing volume, and are consumed
		// even when the event is canceled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_MUTE:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (!event.isCanceled()) {
				silenceCall();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	final void silenceCall() {
		stopRingtoneAndVibration();
		// Once silenced there is nothing left to mute, so the mute button is disabled.
		muteButton.setEnabled(false);

		VoiceCallManager.getInstance(this).silence();
	}

	final void stopRingtoneAndVibration() {
		// Can run more than once: the player is stopped only while playing but released whenever
		// present, and both fields go null so later calls do nothing.
		if (ringtonePlayer != null) {
			if (ringtonePlayer.isPlaying()) {
				ringtonePlayer.stop();
			}
			ringtonePlayer.release();
		}
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.cancel();
		}

		ringtonePlayer = null;
		vibrator = null;
	}

	/**
	 * Returns an unstarted alpha fade; the caller starts it, here as part of arrowAnimator.
	 */
	private static Animator createAlphaAnimator(final View view, final int delay, final int duration, final float fromAlpha, final float toAlpha) {
		final ObjectAnimator alphaSwitch = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
		alphaSwitch.setInterpolator(new DecelerateInterpolator(1.0f));
		alphaSwitch.setStartDelay(delay);
		alphaSwitch.setDuration(duration);
		return alphaSwitch;
	}
}
