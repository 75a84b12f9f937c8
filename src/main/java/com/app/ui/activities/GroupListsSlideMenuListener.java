/*
 * Handles the group lists slide menu: entry 0 calls openGroupLists for the current group, other
 * entries do nothing, and showing the menu tells the lists adapter that its data changed.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupListsSlideMenuListener extends SelectionCallbacks {
    final GroupListsActivity activity;

    GroupListsSlideMenuListener(GroupListsActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void onSelected(int i)
    {
        switch (i)
        {
        default:
            return;

        case 0:
            GroupListsActivity.openGroupLists(activity, activity.getGroupUri());
            return;
        }
    }

    @Override
    public void onShow()
    {
        // Rebinding redraws each cell's item count, comment icon and showSplat marker.
        activity.listAdapter.notifyDataSetChanged();
    }
}
