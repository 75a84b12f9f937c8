/*
 * Completion listener for a voice note view's MediaPlayer that releases the player when playback
 * ends.
 */
package com.app.ui;

import android.media.MediaPlayer;

/**
 * Frees the player once its sound has played.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final QuickShareVoicenoteView view;
    final MediaPlayer mediaPlayer;

    PlayerCompletionListener(QuickShareVoicenoteView view, MediaPlayer mediaPlayer) {
        this.view = view;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // Releases the player given at construction rather than the argument; once released, that
        // player must not be used again.
        mediaPlayer.release();
    }
}
