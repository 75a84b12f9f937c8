/*
 * Timer callback that hands the typing-status refresh to the activity's handler by posting a
 * RefreshRunnable2.
 */
package com.app.ui.activities;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask
{

   RefreshTimerTask( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void run()
   {
      activity.handler.post( new RefreshRunnable2( this ) );
   }


   final GroupConversationActivity activity;
}
