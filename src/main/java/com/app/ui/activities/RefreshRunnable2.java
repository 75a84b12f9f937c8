/*
 * Runnable posted from RefreshTimerTask that updates the activity's typing status on the handler's
 * thread.
 */
package com.app.ui.activities;

final class RefreshRunnable2 implements Runnable
{

   RefreshRunnable2( RefreshTimerTask task )
   {
      this.task = task;
   }


   @Override
   public final void run()
   {
      task.activity.updateTypingStatus();
   }


   final RefreshTimerTask task;
}
