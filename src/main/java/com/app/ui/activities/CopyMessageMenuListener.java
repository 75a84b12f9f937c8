/*
 * Handles the message slide menu: position 0 copies the message identified by conversationUri,
 * clears the highlight and swaps back to the options menu; every click then closes the slide menu.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ActivityUtils;

final class CopyMessageMenuListener implements OnSlideMenuItemClickListener
{

   CopyMessageMenuListener( GroupConversationActivity activity, String conversationUri )
   {
      this.activity = activity;
      this.conversationUri = conversationUri;
   }


   @Override
   public final void onItemClick( SlidingMenuItem item, int position )
   {
      switch( position )
      {
      default:
         break;

      case 0:
         GroupConversationActivity.copyToClipboard( activity, conversationUri );
         // Clearing the highlight and needsHighlight before returning to the options menu lets the
         // conversation touch listener act on UP events again.
         activity.resetHighlight( activity.highlightedView );
         activity.needsHighlight = false;
         activity.showOptionsMenu( activity.getSlideMenu() );
         ActivityUtils.showToast( activity, activity.getString( R.string.message_copied ) );
         break;
      }
      // Runs for every position, including those with no action.
      activity.closeSlideMenu();
   }


   final GroupConversationActivity activity;
   final String conversationUri;
}
