/*
 * Slide menu click listener that passes the clicked item's own index, not its list position, to
 * ViewChannelActivity.handleMenuItem.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ChannelMenuListener implements OnSlideMenuItemClickListener {
   final ViewChannelActivity activity;

   ChannelMenuListener(ViewChannelActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(SlidingMenuItem item, int position) {
      this.activity.handleMenuItem(item.index);
   }
}
