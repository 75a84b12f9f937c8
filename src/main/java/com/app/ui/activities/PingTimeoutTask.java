/*
 * Runnable for the UI handler that first removes any other queued run of itself. Once at least
 * three pings are counted, it shows the ping menu item if present, calls canPing and resets
 * lastPingTime to 0.
 */
package com.app.ui.activities;

import com.app.ui.slidingmenu.SlidingMenuItem;

final class PingTimeoutTask implements Runnable {

   final ConversationActivity activity;

   PingTimeoutTask(ConversationActivity activity1) {
      activity = activity1;
   }

   @Override
   public final void run() {
      activity.uiHandler.removeCallbacks(this);
      if (activity.pingCount >= 3) {
         if (activity.pingItem.isPresent())
            ((SlidingMenuItem) activity.pingItem.get()).setVisible(true);
         activity.canPing();
         activity.lastPingTime = 0;
      }
   }
}
