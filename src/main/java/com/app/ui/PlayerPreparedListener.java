/*
 * Prepared listener for a voice note view's MediaPlayer: once preparation finishes, it starts
 * playback and then calls the callback if one was given.
 */
package com.app.ui;

import android.media.MediaPlayer;

/**
 * Plays a prepared sound and tells the callback, if any.
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final QuickShareVoicenoteView view;
    final SoundCallback callback;
    final MediaPlayer mediaPlayer;

    PlayerPreparedListener(QuickShareVoicenoteView view, SoundCallback callback, MediaPlayer mediaPlayer) {
        this.view = view;
        this.callback = callback;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        // Playback can only start after preparation, which is why it starts here. The callback
        // runs right after playback begins, not when the sound ends.
        mediaPlayer.start();
        if (callback != null) {
            callback.onComplete();
        }
    }
}
