/*
 * Decides which of a list's items are shown, based on the activity's filter mode, which is read on
 * each call.
 */
package com.app.ui.activities;

import com.calvilio.livelist.FilteredList;
import com.calvilio.group.GroupListItem;
import com.app.observable.ItemSource;

final class GroupListItemsFilter extends FilteredList {
    final GroupListItemsActivity activity;

    GroupListItemsFilter(ItemSource itemsource, GroupListItemsActivity activity1)
    {
        super(itemsource);
        activity = activity1;
    }

    @Override
    protected boolean accept(Object obj)
    {
        GroupListItem grouplistitem = (GroupListItem)obj;
        // The flag starts true, so mode 2, which sets nothing, accepts every item.
        boolean flag1 = true;
        // Mode 0 hides completed items, 1 shows only completed, 3 only locked, and 4 only items
        // whose assigned contact's email matches pendingItemId ignoring case; any other mode hides
        // everything.
        if (activity.filterMode == 0)
        {
            if (grouplistitem.status.equalsIgnoreCase("completed"))
            {
                flag1 = false;
            }
        } else
        if (activity.filterMode == 1)
        {
            flag1 = grouplistitem.status.equalsIgnoreCase("completed");
        } else
        if (activity.filterMode != 2)
        {
            if (activity.filterMode == 3)
            {
                flag1 = grouplistitem.locked;
            } else
            if (activity.filterMode == 4)
            {
                flag1 = activity.syncService.getContact(grouplistitem.assignedToId).email.equalsIgnoreCase(activity.pendingItemId);
            } else
            {
                flag1 = false;
            }
        }
        return flag1;
    }
}
