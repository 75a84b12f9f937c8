/*
 * Handles taps in the blocked-contacts slide menu. It first hides the menu on the hosting
 * activity, then looks up the tapped item by position in the list given at construction. For the
 * select-more entry it starts multi-selection on the fragment's list view; other entries only
 * close the menu.
 */
package com.calvilio.ui.channels;

import com.app.R;
import com.app.ui.activities.BlockedContactsActivity;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.List;

final class ContactMenuItemListener implements OnSlideMenuItemClickListener {
    ContactMenuItemListener(BlockedContactsFragment fragment, List<SlidingMenuItem> items) {
        this.menu = fragment;
        this.items = items;
    }

    final BlockedContactsFragment menu;
    final List<SlidingMenuItem> items;

    @Override
	public final void onItemClick(SlidingMenuItem menuItem,
                           int position) {
        ((BlockedContactsActivity) menu.getActivity())
                .hideSlideMenu();
        // Position must be a valid index into items. The item's index field, not the position,
        // chooses the action.
        SlidingMenuItem menuItem1 = items.get(position);
        switch (menuItem1.index) {
            case R.id.slide_menu_item_common_select_more: {
                menu.actionHelper.startSelection(menu.listView);
                break;
            }
        }
    }
};
