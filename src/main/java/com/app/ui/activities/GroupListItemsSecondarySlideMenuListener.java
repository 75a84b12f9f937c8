/*
 * Handles the list's secondary slide menu by dispatching on the clicked entry's resource id to
 * open either the new-item screen or the comments.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GroupListItemsSecondarySlideMenuListener implements OnSlideMenuItemClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsSecondarySlideMenuListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        // The menu closes before dispatch, so it closes on every click, including ids that match
        // no case.
        activity.closeMenu();
        switch (item.index) {
            default:
                break;

            case R.id.slide_menu_item_options_add_item:
                activity.openNewItem();
                break;

            case R.id.slide_menu_item_options_view_comments:
                activity.openComments();
                break;
        }
    }
}
