/*
 * Maps click positions 0 to 3 to contacts subsections on MainActivity, passing menu item resource
 * ids as the subsection values, and closes the menu after each click. The SlidingMenuItem argument
 * is ignored, so these positions must stay in step with the order in which the menu lists its
 * items.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ContactsSlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  
  ContactsSlideMenuListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    // For example, position 2 shows the move-contact subsection, while position 4 or -1 only
    // closes the menu.
    switch (paramInt)
    {
    default: 
      this.activity.closeSlideMenu();
      return;
    case 0: 
      this.activity.updateSectionFragment(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_view_profile);
      this.activity.closeSlideMenu();
      return;
    case 1: 
      this.activity.updateSectionFragment(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_invite_group);
      this.activity.closeSlideMenu();
      return;
    case 2: 
      this.activity.updateSectionFragment(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_move_contact);
      this.activity.closeSlideMenu();
      return;
    case 3: 
      this.activity.updateSectionFragment(R.id.slide_menu_item_main_contacts, R.id.slide_menu_item_contacts_select_more);
      this.activity.closeSlideMenu();
      return;
    }
  }
}
