/*
 * Selection callbacks for ViewChannelActivity: hiding rebuilds the slide menu items and closes the
 * menu, a selection is passed to handleMenuItem, and showing finishes the activity.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.ActivityUtils;

final class ChannelCallbacks extends SelectionCallbacks {
   final ViewChannelActivity activity;

   ChannelCallbacks(ViewChannelActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onHide() {
      SlideMenuFragment slideMenu = this.activity.getSlideMenu();
      this.activity.addMenuItems(slideMenu);
      ActivityUtils.closeMenu(this.activity);
      // Invalidating comes after the slide menu has its items, so the rebuilt options menu sees
      // them.
      this.activity.invalidateOptionsMenu();
   }

   @Override
   public final void onSelected(int index) {
      this.activity.handleMenuItem(index);
   }

   @Override
   public final void onShow() {
      this.activity.finish();
   }
}
