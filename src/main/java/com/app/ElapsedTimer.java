/*
 * State for a named timer that ticks every 1000 ms by default on the Looper of the thread that
 * builds it; TimerTick reads and updates these fields.
 */
package com.app;

import android.os.Handler;
import android.os.Looper;

public final class ElapsedTimer {
   long startTime;
   long lastTick;
   long interval;
   boolean running;
   final String name;
   final Handler handler;
   final Runnable tickRunnable;

   public ElapsedTimer(String name) {
      // Must be constructed on a thread that has a Looper, or creating the Handler fails.
      this.handler = new Handler(Looper.myLooper());
      this.startTime = 0L;
      this.lastTick = 0L;
      this.interval = 0L;
      this.running = false;
      this.tickRunnable = new TimerTick(this);
      this.interval = 1000L;
      this.name = name;
   }
}
