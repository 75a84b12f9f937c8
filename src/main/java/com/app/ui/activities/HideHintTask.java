/*
 * Fired by a timer, it posts a FadeOutRunnable to the activity's handler so the fade runs on that
 * handler's thread.
 */
package com.app.ui.activities;

import java.util.TimerTask;

final class HideHintTask extends TimerTask {

  @Override
  public final void run() {
    activity.handler.post(new FadeOutRunnable(this));
  }

  HideHintTask(GroupPictureCommentsActivity activity) {
    super();
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
