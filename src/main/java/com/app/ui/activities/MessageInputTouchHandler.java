package com.app.ui.activities;

import android.view.MotionEvent;

import com.app.ui.TouchCallback;

/**
 * Touch hooks for the message input.
 */
final class MessageInputTouchHandler extends TouchCallback
{

   MessageInputTouchHandler( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onStart()
   {
      // The footer is shown only when the emoticon panel is not showing and the footer is enabled.
      activity.setFooterVisible( !activity.emoticonPanel.isShowing() && activity.footerEnabled );
   }


   @Override
   public final void onTouchEvent( MotionEvent event )
   {
      // Only DOWN, UP and CANCEL change the state. Other actions, such as MOVE, leave it as it is.
      if( event.getAction() == MotionEvent.ACTION_DOWN )
         activity.setSlidingEnabled( false );
      else
      if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
         activity.setSlidingEnabled( true );
   }


   final GroupConversationActivity activity;
}
