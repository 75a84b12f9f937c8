/*
 * Turns user drags on an AudioProgressBar's seek bar into fractional progress for its time
 * listener. Changes made by code, and touch start or stop, are ignored.
 */
package com.app.ui;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
  ProgressSeekListener(final AudioProgressBar audioProgressBar) {
    this.audioProgressBar = audioProgressBar;
  }

  final AudioProgressBar audioProgressBar;

  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {}

  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {}

  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    if (fromUser && this.audioProgressBar.timeListener != null) {
      // Scales by the bar's max: progress 250 of max 1000 reports 0.25. The float cast avoids
      // integer division, which would give 0.
      this.audioProgressBar.timeListener.onProgress((float)progress / this.audioProgressBar.progressBar.getMax());
    }
  }
}
