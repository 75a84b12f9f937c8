/*
 * Slide menu handler that selects the tab whose id is the item's index, first resetting the tab
 * bar when the item is the chats, contacts or groups entry.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class SlideMenuItemListener2 implements OnSlideMenuItemClickListener {
    SlideMenuItemListener2(MainActivity activity) {
        this.activity = activity;
    }

    final MainActivity activity;

    @Override
    public final void onItemClick(SlidingMenuItem menuItem, int position) {
        int id = menuItem.index;
        if (id == R.id.slide_menu_item_main_chats || id == R.id.slide_menu_item_main_contacts || id == R.id.slide_menu_item_main_groups) {
            this.activity.tabBar.reset();
        }
        this.activity.selectTab(id);
    }
}
