/*
 * Handles clicks in the groups slide menu by item index. Add-group starts NewGroupActivity,
 * join-group calls MainActivity.joinGroup, and any other index goes to
 * MainActivity.handleMenuItem.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GroupsSlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  
  GroupsSlideMenuListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    switch (paramSlidingMenuItem.index)
    {
    default: 
      MainActivity.handleMenuItem(this.activity, paramSlidingMenuItem.index);
      return;
    case R.id.slide_menu_item_groups_add_group: 
      // In both group cases the menu is closed before the new screen or the join flow starts.
      this.activity.closeSlideMenu();
      this.activity.startActivity(new Intent(this.activity, NewGroupActivity.class));
      return;
    case R.id.slide_menu_item_groups_join_group: 
      this.activity.closeSlideMenu();
      MainActivity.joinGroup(this.activity);
      return;
    }
  }
}
