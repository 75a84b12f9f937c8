/*
 * When the player it was given finishes, it stops and releases that player and turns the
 * speakerphone off. This is the same speaker reset VoiceCallManager does at once when it skips or
 * fails to play the end sound.
 */
package com.calvilio.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.app.AppLogger;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoiceCallManager owner;
	final MediaPlayer player;

	PlaybackCompletionListener(VoiceCallManager owner, MediaPlayer player) {
		this.owner = owner;
		this.player = player;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
			player.stop();
			player.release();

			AppLogger.logInfo("Setting speaker to disabled");
			AudioManager audioManager = (AudioManager) owner.appContext.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setSpeakerphoneOn(false);
	}
}
