/*
 * Forwards each click in the slide menu to MainActivity.handleMenuItem with the clicked item's
 * index and ignores the position, like DefaultSlideMenuListener.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class UpdatesSlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  
  UpdatesSlideMenuListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    MainActivity.handleMenuItem(this.activity, paramSlidingMenuItem.index);
  }
}
