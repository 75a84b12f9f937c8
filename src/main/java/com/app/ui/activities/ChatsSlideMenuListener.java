/*
 * Turns a click position in the slide menu for one ChannelListItem into a chats subsection on
 * MainActivity, then closes the menu on every path. The SlidingMenuItem argument is ignored. Only
 * the position and the item's isInvitation and isGroupChat flags choose the subsection.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ChatsSlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  final ChannelListItem item;
  
  ChatsSlideMenuListener(MainActivity paramMainActivity, ChannelListItem paramChannelListItem)
  {
    this.activity = paramMainActivity;
    this.item = paramChannelListItem;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    // Invitations and one-to-one chats get the two-entry menu, group chats only one entry
    if (((!this.item.isInvitation) && (!this.item.post.isGroupChat)) || (this.item.isInvitation))
    {
      // The condition above reduces to isInvitation or not a group chat. Position 0 gives
      // subsection 0 for a chat and subsection 1 for an invitation, and position 1 gives
      // subsection 2 for both.
      switch (paramInt)
      {
      case 0: 
        if (!this.item.isInvitation)
        {
          this.activity.updateSectionFragment(R.id.slide_menu_item_main_chats, 0);
          break;
        }
        this.activity.updateSectionFragment(R.id.slide_menu_item_main_chats, 1);
        break;
      case 1: 
        this.activity.updateSectionFragment(R.id.slide_menu_item_main_chats, 2);
        break;
      default: 
        break;
      }
    }
    else
    {
      // Group chats have a single entry, and it maps to subsection 2.
      switch (paramInt)
      {
      case 0: 
        this.activity.updateSectionFragment(R.id.slide_menu_item_main_chats, 2);
        break;
      default: 
        break;
      }
    }
    this.activity.closeSlideMenu();
  }
}
