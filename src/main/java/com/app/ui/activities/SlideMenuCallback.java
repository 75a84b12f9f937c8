/*
 * Selection callbacks for the slide menu: hiding shows the slide menu again, showing navigates up,
 * and selecting position 0 sends the message.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class SlideMenuCallback extends SelectionCallbacks
{

   SlideMenuCallback( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onHide()
   {
      GroupConversationActivity.showSlideMenu( activity );
   }


   @Override
   public final void onShow()
   {
      activity.navigateUp();
   }


   @Override
   public final void onSelected( int position )
   {
      // Only position 0 has an action; other positions are ignored.
      switch( position )
      {
      default:
         break;

      case 0:
         activity.sendMessage();
         break;
      }
   }


   final GroupConversationActivity activity;
}
