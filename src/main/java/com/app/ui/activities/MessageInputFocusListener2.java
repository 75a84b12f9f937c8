/*
 * When the message input gains focus, logs the gesture, hides the emoticon panels and scrolls the
 * message list to its last item.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class MessageInputFocusListener2 implements android.view.View.OnFocusChangeListener
{

   MessageInputFocusListener2( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onFocusChange( View v, boolean hasFocus )
   {
      if( hasFocus )
      {
         AppLogger.logGestureEvent( "mMessageInput Focused", GroupConversationActivity.class );
         activity.emoticonPanel.hideEmoticonPanels();
         // getCount() - 1 is the last item; losing focus does nothing.
         activity.messageList.setSelection( activity.messageList.getCount() - 1 );
      }
   }


   final GroupConversationActivity activity;
}
