/*
 * Slide menu listener that forwards each click to MainActivity.handleMenuItem with the clicked
 * item's index. It ignores the position argument and adds no handling of its own.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class DefaultSlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  
  DefaultSlideMenuListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    MainActivity.handleMenuItem(this.activity, paramSlidingMenuItem.index);
  }
}
