package com.app.ui.activities;

import com.app.AppLogger;

/**
 * Hardware menu key handler. It logs the press, then closes the open menu or opens the options menu.
 */
final class HardwareMenuButtonListener2 implements com.slidingmenu.lib.a.b
{

   HardwareMenuButtonListener2( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void a()
   {
      AppLogger.logGestureEvent( "onHardwareMenuButtonClicked", GroupConversationActivity.class );
      if( activity.getSlidingMenu().h() )
         activity.closeSlideMenu();
      else
         GroupConversationActivity.showSlideMenu(activity);
   }


   final GroupConversationActivity activity;
}
