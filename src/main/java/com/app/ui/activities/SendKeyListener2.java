/*
 * Sends the typed message when the Enter key is released and reports the key handled; any other
 * key or action is passed on.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;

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
      // Acting only on ACTION_UP sends once per press.
      if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER )
      {
         activity.sendMessage();
         handled = true;
      } else
      {
         // Enter's DOWN also returns false, so the view still receives that event.
         handled = false;
      }
      return handled;
   }


   final GroupConversationActivity activity;
}
