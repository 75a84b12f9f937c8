/*
 * Orders a list's items according to the activity's sort mode, which is read on each comparison,
 * with ties in every mode except the last falling to GroupListItemsActivity.compareItems.
 */
package com.app.ui.activities;

import com.calvilio.livelist.SortedList;
import com.calvilio.group.GroupListItem;
import com.app.observable.ItemSource;

final class GroupListItemsComparator extends SortedList {
    final GroupListItemsActivity activity;

    GroupListItemsComparator(ItemSource itemsource, GroupListItemsActivity activity1)
    {
        super(itemsource);
        activity = activity1;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        GroupListItem grouplistitem = (GroupListItem)obj;
        GroupListItem grouplistitem1 = (GroupListItem)obj1;
        // Mode 0 sorts by ascending due date in seconds, so a date of 0 (none set) sorts before
        // 500, and equal dates fall to compareItems.
        if (activity.sortMode == 0)
        {
            if (grouplistitem.dueDate <= grouplistitem1.dueDate)
            {
                if (grouplistitem.dueDate < grouplistitem1.dueDate)
                {
                    return -1;
                } else
                {
                    return GroupListItemsActivity.compareItems(grouplistitem, grouplistitem1);
                }
            } else
            {
                return 1;
            }
        }
        if (activity.sortMode == 1)
        {
            // Mode 1 leaves the whole order to compareItems.
            return GroupListItemsActivity.compareItems(grouplistitem, grouplistitem1);
        }
        // Modes 2 and 3 compare category or assignedToName ignoring case, so "work" and "Work" tie
        // and fall back to compareItems.
        if (activity.sortMode == 2)
        {
            if (grouplistitem.category.compareToIgnoreCase(grouplistitem1.category) != 0)
            {
                return grouplistitem.category.compareToIgnoreCase(grouplistitem1.category);
            } else
            {
                return GroupListItemsActivity.compareItems(grouplistitem, grouplistitem1);
            }
        }
        if (activity.sortMode == 3)
        {
            if (grouplistitem.assignedToName.compareToIgnoreCase(grouplistitem1.assignedToName) != 0)
            {
                return grouplistitem.assignedToName.compareToIgnoreCase(grouplistitem1.assignedToName);
            } else
            {
                return GroupListItemsActivity.compareItems(grouplistitem, grouplistitem1);
            }
        } else
        {
            // Any other mode treats every pair as equal.
            return 0;
        }
    }
}
