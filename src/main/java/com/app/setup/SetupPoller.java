/*
 * Re-runs a periodic session close while the app state asks for polling. The delay doubles between
 * runs and goes back to 100 ms when polling is no longer needed. poll is entered through pollTask
 * or pollRunnable, which is posted on the Handler of the thread that built this object. nothing
 * happens while enabled is false.
 */
package com.app.setup;

import android.os.Handler;
import android.os.Looper;

import com.app.Alaska;
import com.app.observable.BackgroundTask;

public final class SetupPoller {
  public boolean enabled = false;
  boolean running = false;
  boolean nested = false;
  Handler handler = new Handler(Looper.myLooper());
  long delayMillis = 100;
  long lastRunTime = 0;
  final Runnable pollRunnable = new SetupPollerRunnable(this);
  public final BackgroundTask pollTask = new SetupPollerTask(this);

  static void poll(SetupPoller poller) {
    if (poller.enabled) {
      if (Alaska.getDataHolderValue().pollingRequired) {
        long time = System.currentTimeMillis();
        // Schedules when the delay has passed since the last run or nothing is pending;
        // lastRunTime 0 after reset makes the first call pass.
        if (poller.lastRunTime + poller.delayMillis < time || !poller.running) {
          // Example: the first run after a reset waits 100 ms, and later ones wait 200, 400, 800
          // ms and so on, so the cap is reached on the 18th doubling.
          if (poller.nested) {
            // back off exponentially, capped at six hours
            poller.delayMillis = Math.min(poller.delayMillis * 2L, 21600000L);
          } else {
            poller.delayMillis = 100L;
          }

          Alaska.getInstance().closeSession();
          poller.lastRunTime = time;
          poller.running = true;
          poller.handler.postDelayed(poller.pollRunnable, poller.delayMillis);
        }

        // Set even when no run was scheduled, so the next scheduled run doubles its delay.
        poller.nested = true;
      } else {
        // Polling no longer needed resets the delay, but any run already posted still fires and
        // checks again.
        poller.reset();
      }
    }
  }

  public final void reset() {
    this.nested = false;
    this.delayMillis = 100L;
    this.running = false;
    this.lastRunTime = 0L;
  }
}
