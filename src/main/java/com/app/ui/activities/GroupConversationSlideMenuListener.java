/*
 * Dispatches option slide menu clicks by the item's resource id rather than by its position, after
 * returning the activity to its content view.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GroupConversationSlideMenuListener implements OnSlideMenuItemClickListener
{

   GroupConversationSlideMenuListener( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void onItemClick( SlidingMenuItem item, int position )
   {
      // showContent runs first for every item, including ids with no case.
      activity.showContent();
      switch( item.index )
      {
      default:
         break;

      case R.id.slide_menu_item_options_send:
         activity.sendMessage();
         break;

      case R.id.slide_menu_item_options_copy_chat:
         // Copy chat and email chat each start a task stored on the activity instead of doing the
         // work here.
         activity.typingTracker.start();
         break;

      case R.id.slide_menu_item_options_email_chat:
         activity.scrollHelper.start();
         break;

      // Clear chat is sent as an action through the data service, cast to GroupClient for send.
      case R.id.slide_menu_item_options_clear_chat:
         ((GroupClient)activity.dataService).send( ActionFactory.clearChat( activity.conversationUri ) );
         break;

      case R.id.slide_menu_item_options_chat_history:
         Intent intent = new Intent( activity, GroupChatHistorySettingsActivity.class );
         // The history settings screen gets both the conversation and group uris as extras.
         intent.putExtra( "groupConversationUri", activity.conversationUri );
         intent.putExtra( "groupUri", activity.getGroupUri() );
         activity.startActivity( intent );
         break;
      }
   }


   final GroupConversationActivity activity;
}
