/*
 * Ties the visibility of the activity's message count view to whether the listened view has focus.
 */
package com.app.ui.activities;

import android.view.View;

final class ChannelPostFocusListener implements View.OnFocusChangeListener
{

   ChannelPostFocusListener( AddChannelPostActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onFocusChange( View view, boolean hasFocus )
   {
      // 0 is View.VISIBLE and 8 is View.GONE, so on losing focus the count takes no layout space
      // at all.
      if( hasFocus )
         activity.messageCountView.setVisibility( 0 );
      else
         activity.messageCountView.setVisibility( 8 );
   }


   final AddChannelPostActivity activity;
}
