/*
 * Reacts to the items screen's slide menu: selection 0 opens comments and 1 opens a new item,
 * showing the menu refreshes filter counts, and hiding it opens the list slide menu.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupListItemsSlideMenuListener2 extends SelectionCallbacks {
    final GroupListItemsActivity activity;

    GroupListItemsSlideMenuListener2(GroupListItemsActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void onHide()
    {
        activity.showListSlideMenu();
    }

    @Override
    public void onSelected(int i)
    {
        switch (i)
        {
        case 0:
            activity.openComments();
            break;

        case 1:
            activity.openNewItem();
            break;

        default:
            // Any other position is ignored.
            break;
        }
    }

    @Override
    public void onShow()
    {
        activity.refreshFilterCounts();
    }
}
