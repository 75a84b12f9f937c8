/*
 * Fades the roll-count view from fully opaque to invisible over 1500 ms, and fill-after keeps it
 * hidden once the animation ends. HideHintTask posts it.
 */
package com.app.ui.activities;

import android.view.animation.AlphaAnimation;

final class FadeOutRunnable implements Runnable {

  @Override
  public final void run() {
    // animate the roll count
    AlphaAnimation animation1 = new AlphaAnimation(
        1.0f, 0.0f);
    animation1.setDuration(1500);
    animation1.setFillAfter(true);
    task.activity.rollCountAnimating
        .startAnimation(animation1);
  }

  FadeOutRunnable(HideHintTask task) {
    this.task = task;
  }

  final HideHintTask task;
}
