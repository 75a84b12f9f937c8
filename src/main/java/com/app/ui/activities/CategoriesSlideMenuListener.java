/*
 * Handles clicks in the slide menu for the category and item list captured at construction. The
 * move-contacts item opens contact selection with the list's items. The rename item opens the
 * rename dialog with a dismiss listener that refreshes the activity. Every click, including a null
 * item or an unmatched index, ends by closing the slide menu.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.request.ContactInfo;
import com.app.observable.ItemList;
import com.calvilio.ui.channels.ContactsFragment;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.List;

final class CategoriesSlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  final ContactInfo category;
  final ItemList items;
  
  CategoriesSlideMenuListener(MainActivity paramMainActivity, ContactInfo paramContactInfo, ItemList paramItemList)
  {
    this.activity = paramMainActivity;
    this.category = paramContactInfo;
    this.items = paramItemList;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    if (paramSlidingMenuItem != null) {
      switch (paramSlidingMenuItem.index)
      {
      case R.id.slide_menu_item_contacts_move_contacts: 
        ContactsFragment.launchSelectContacts(this.activity, this.category, (List)this.items.getItems());
        break;
      case R.id.slide_menu_item_contacts_rename_category: 
        SelectCategoryActivity.renameCategory(this.activity, this.category, new CategoryRenameDismissListener(this));
        break;
      default: 
        break;
      }
    }
    this.activity.closeSlideMenu();
  }
}
