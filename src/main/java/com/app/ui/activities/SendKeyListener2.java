package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter sends the message.
 */
final class SendKeyListener2 implements android.view.View.OnKeyListener
{

   SendKeyListener2( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final boolean onKey( View v, int keyCode, KeyEvent event )
   {
      boolean handled;
      // 1 is ACTION_UP and 66 is KEYCODE_ENTER. Acting only on UP sends once per press.
      if( event.getAction() == 1 && keyCode == 66 )
      {
         activity.sendMessage();
         handled = true;
      } else
      {
         // Other keys fall through to default handling.
         handled = false;
      }
      return handled;
   }


   final GroupConversationActivity activity;
}
