/*
 * One loading step: it refreshes the setup state and leaves the screen once currentState() returns
 * true. Otherwise it restarts the animation and schedules the next step, which repeats until the
 * state is ready.
 */
package com.app.setup;

final class LoadingFinishRunnable implements Runnable {
  final LoadingActivity activity;

  LoadingFinishRunnable(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    LoadingActivity.refreshSetupState(this.activity);
    // false means not ready yet, so the loop goes round again instead of moving on.
    if (this.activity.currentState()) {
      this.activity.replaceWithNext();
    } else {
      LoadingActivity.resetAnimation(this.activity);
      this.activity.scheduleAdvance();
    }

  }
}
