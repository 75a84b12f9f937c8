/*
 * Resets the player of the listener's activity and then closes that activity, in that order.
 */
package com.app.ui.activities;

final class AudioPlayerFinishRunnable implements Runnable {

   final AudioCompletionListener host;

  AudioPlayerFinishRunnable(AudioCompletionListener host) {
    this.host = host;
  }

  @Override
  public final void run() {
    host.activity.resetPlayer();
    host.activity.finish();

  }
}
