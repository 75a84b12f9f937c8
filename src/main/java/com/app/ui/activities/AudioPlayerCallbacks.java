/*
 * Selection callbacks for AudioPlayerActivity: showing the menu finishes the activity, and item 0
 * toggles playback.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class AudioPlayerCallbacks extends SelectionCallbacks {

  final AudioPlayerActivity activity;

  AudioPlayerCallbacks(AudioPlayerActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onShow() {
    activity.finish();
  }

  @Override
  public void onSelected(int id) {
    // Any id other than 0 is ignored.
    switch (id) {
      case 0: {
        activity.togglePlayback();
        break;
      }
    }
  }
}
