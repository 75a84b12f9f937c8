/*
 * Starts alerting for the incoming call after the first layout, choosing by ringer mode: silent
 * plays nothing, vibrate runs the activity's repeating pattern, and any other mode loops the call
 * manager's incoming ringtone on the ring stream. The player and vibrator are stored on the
 * activity so stopRingtoneAndVibration can stop them later; when the phone is silent or has no
 * working vibrator, the mute button is disabled.
 */
package com.app.ui.voice.activities;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewTreeObserver;

import com.app.AppLogger;
import com.calvilio.call.VoiceCallManager;

final class RingerSetupListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final IncomingCallActivity activity;
	final View rootView;

	RingerSetupListener(final IncomingCallActivity activity, final View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public final void onGlobalLayout() {
		// runs once, after the first layout pass
		this.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		activity.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		final int ringerMode = activity.audioManager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
			// If phone is silent, disable mute button
			activity.muteButton.setEnabled(false);
		} else if (AudioManager.RINGER_MODE_VIBRATE == ringerMode) {
			activity.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (activity.vibrator != null && activity.vibrator.hasVibrator()) {
				// Repeat index 0 keeps the pattern looping until vibrator.cancel().
				activity.vibrator.vibrate(activity.vibratePattern, 0);
			} else {
				// If vibrator isn't functional, disable mute button
				activity.muteButton.setEnabled(false);
			}
		} else {
			try {
				activity.ringtonePlayer = new MediaPlayer();
				// The stream type has to be set before prepare(); prepare() loads synchronously,
				// so a bad URI or data source fails into the catch below.
				activity.ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
				activity.ringtonePlayer.setDataSource(activity, Uri.parse(VoiceCallManager.INCOMING_RINGTONE_URI));
				activity.ringtonePlayer.setLooping(true);
				activity.ringtonePlayer.prepare();
				activity.ringtonePlayer.start();
			} catch (final Exception e) {
				AppLogger.logErrorWithCause(e, "Error playing incoming call ringtone");
				// On any failure the player is released and dropped so stopRingtoneAndVibration
				// skips it. The mute button stays enabled.
				if (activity.ringtonePlayer != null) {
					activity.ringtonePlayer.release();
				}
				activity.ringtonePlayer = null;
			}
		}
	}
};
