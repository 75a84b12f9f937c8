/*
 * Delays a typing request: schedule posts a single DelayedTaskRunnable on a Handler, and that
 * runnable sends the request for the stored string and clears pending. Type 0 waits five seconds
 * and any other type waits ten.
 */
package com.app.ui.activities;

import android.os.Handler;

import com.app.Alaska;
import com.app.AppComponents;

public final class DelayedTask {
   final AppComponents api;
   final Runnable task;
   final int type;
   final String message;
   final Handler handler;
   /**
    * Set by schedule and cleared by the runnable or by reset; while it is true, schedule posts
    * nothing.
    */
   boolean pending;
   /**
    * Wall-clock time of the last send; -1 means none since creation or the last reset.
    */
   long lastRunTime;

   public DelayedTask(String user, int type) {
      this.api = Alaska.getSessionStore();
      this.handler = new Handler();
      this.pending = false;
      this.lastRunTime = -1L;
      this.task = new DelayedTaskRunnable(this);
      this.type = type;
      this.message = user;
   }

   public final void schedule() {
      if(!this.pending) {
         this.pending = true;
         long delay;
         if(this.type == 0) {
            delay = 5000L;
         } else {
            delay = 10000L;
         }

         this.handler.postDelayed(this.task, delay);
      }
   }

   public final void reset() {
      this.handler.removeCallbacks(this.task);
      this.pending = false;
      this.lastRunTime = -1L;
   }

   public final void cancel() {
      if(this.pending) {
         this.handler.removeCallbacks(this.task);
      }

   }
}
