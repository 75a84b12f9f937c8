/*
 * Slide menu listener that hands each click to MainActivity.handleMenuItem with the clicked item's
 * index and ignores the position, the same forwarding that DefaultSlideMenuListener does.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class SlideMenuItemListener3
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  
  SlideMenuItemListener3(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    MainActivity.handleMenuItem(this.activity, paramSlidingMenuItem.index);
  }
}
