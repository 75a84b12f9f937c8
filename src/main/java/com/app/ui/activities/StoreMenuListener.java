/*
 * Slide menu listener for StoreActivity that acts only on item index 1, asking the store fragment
 * to restore purchases and then hiding the slide menu.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class StoreMenuListener implements OnSlideMenuItemClickListener {
   final StoreActivity activity;

   StoreMenuListener(StoreActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(SlidingMenuItem item, int position) {
      // The switch uses the item's own index, not its list position, and every other index is
      // ignored.
      switch(item.index) {
      case 1:
         this.activity.storeFragment.restorePurchases();
         this.activity.hideSlideMenu();
         break;
      default:
      }
   }
}
