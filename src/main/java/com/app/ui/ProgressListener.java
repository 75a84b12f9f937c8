/*
 * Receives a progress value as a float; ProgressSeekListener passes a fraction of the seek bar's
 * maximum.
 */
package com.app.ui;

public interface ProgressListener {
  void onProgress(float progress);
}
