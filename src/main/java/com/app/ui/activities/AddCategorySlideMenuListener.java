/*
 * Handles slide menu clicks by item index. The add-category item logs the click, closes the menu
 * and starts category creation, with a dismiss listener that refreshes the activity and a callback
 * that opens contact selection for the new category. Any other index goes to
 * MainActivity.handleMenuItem.
 */
package com.app.ui.activities;

import com.app.Logger;
import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class AddCategorySlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  
  AddCategorySlideMenuListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    // The switch uses the item's index, which is a resource id, and ignores the position argument.
    switch (paramSlidingMenuItem.index)
    {
    default: 
      MainActivity.handleMenuItem(this.activity, paramSlidingMenuItem.index);
      return;
    case R.id.slide_menu_item_contacts_add_category: 
      Logger.userAction("Add Category handleSlideMenuItemClick", MainActivity.class);
      this.activity.closeSlideMenu();
      SelectCategoryActivity.createCategory(this.activity, new AddCategoryDismissListener(this), new CategoryNameCallback(this));
      return;
    }
  }
}
