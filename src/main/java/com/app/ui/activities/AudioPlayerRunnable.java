/*
 * Runnable that calls updateProgress on the audio player activity each time it runs, on whichever
 * thread runs it.
 */
package com.app.ui.activities;

final class AudioPlayerRunnable implements Runnable {
    final AudioPlayerActivity activity;

    AudioPlayerRunnable(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress();
    }
}
