/*
 * MediaPlayer prepare listener that starts playback once asynchronous preparation has completed.
 */
package com.calvilio.call;

import android.media.MediaPlayer;

final class PreparedPlayerStarter implements MediaPlayer.OnPreparedListener {

    final VoiceCallManager owner;

    final MediaPlayer player;

    PreparedPlayerStarter(VoiceCallManager owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Starts the player kept at construction, not the player passed to the callback.
        this.player.start();
    }
}
