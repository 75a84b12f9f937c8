/*
 * Maps a progress fraction from the progress bar onto the player: it seeks to that share of the
 * track's duration and moves the bar's time marker to match.
 */
package com.app.ui.activities;

import com.app.ui.ProgressListener;

final class AudioSeekListener implements ProgressListener {
    final AudioPlayerActivity activity;

    AudioSeekListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(float percent) {
        if (activity.mediaPlayer != null) {
            int totalDuration = activity.mediaPlayer.getDuration();
            // The cast truncates, so percent 0.25 on a 200000 ms track gives 50000; when no player
            // exists the null check above skips everything.
            int currentTime =(int)(totalDuration*percent);
            activity.progressBar.setCurrentTime(currentTime);
            activity.mediaPlayer.seekTo(currentTime);

        }
    }
}
