/*
 * Handles shop slide menu clicks by item index. The restore-sticker-purchases item tells the
 * shop's StickerStoreFragment to restore purchases and then closes the menu, and any other index
 * goes to MainActivity.handleMenuItem.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.StickerStoreFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ShopSlideMenuListener
  implements OnSlideMenuItemClickListener
{
  final MainActivity activity;
  
  ShopSlideMenuListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onItemClick(SlidingMenuItem paramSlidingMenuItem, int paramInt)
  {
    // The position argument is ignored, so only the item's index chooses the branch.
    switch (paramSlidingMenuItem.index)
    {
    default: 
      MainActivity.handleMenuItem(this.activity, paramSlidingMenuItem.index);
      return;
    // The shop fragment must be a StickerStoreFragment, or the cast throws ClassCastException. The
    // menu closes after restorePurchases returns.
    case R.id.slide_menu_item_shop_restore_sticker_purchases: 
      ((StickerStoreFragment)this.activity.getShopFragment().getFragment()).restorePurchases();
      this.activity.closeSlideMenu();
      return;
    }
  }
}
