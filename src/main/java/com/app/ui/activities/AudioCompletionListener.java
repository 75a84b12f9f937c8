/*
 * When the media player finishes, it posts an AudioPlayerFinishRunnable to the activity's
 * progressHandler so the follow-up runs on that handler's thread.
 */
package com.app.ui.activities;

import android.media.MediaPlayer;

final class AudioCompletionListener implements
                                    MediaPlayer.OnCompletionListener {

  @Override
  public final void onCompletion(MediaPlayer arg0) {
    activity.progressHandler.post(new AudioPlayerFinishRunnable(this));
  }

  AudioCompletionListener(AudioPlayerActivity activity) {
    this.activity = activity;
  }

  final AudioPlayerActivity activity;
}
