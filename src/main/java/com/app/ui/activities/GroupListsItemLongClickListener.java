/*
 * On a long press, shows the list context menu for the pressed list in the secondary slide menu.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.group.GroupList;
import com.app.util.TriState;

final class GroupListsItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GroupListsActivity activity;

    GroupListsItemLongClickListener(GroupListsActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        AppLogger.logGestureEvent("listgridview onItemLongClick", GroupListsActivity.class);
        GroupList grouplist = (GroupList)activity.listAdapter.getItem(i);
        // The menu opens when existence is YES or unknown, but not for NO or a null entry.
        if (grouplist != null && grouplist.exists != TriState.NO)
        {
            activity.showListMenu(activity.getSecondaryFragment(), grouplist);
            activity.showSecondaryMenu();
        }
        // Returning true consumes every long press, including ignored ones, so no item click
        // follows it.
        return true;
    }
}
