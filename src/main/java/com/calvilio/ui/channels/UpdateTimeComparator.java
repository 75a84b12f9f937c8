/*
 * Sorts a live item source so that updates with a larger timestamp come first, using the ordering
 * defined by compare.
 */
package com.calvilio.ui.channels;

import com.calvilio.group.GroupUpdate;
import com.calvilio.livelist.SortedList;
import com.app.observable.ItemSource;

final class UpdateTimeComparator extends SortedList
{
    final GroupUpdatesFragment fragment;

    UpdateTimeComparator(GroupUpdatesFragment f, ItemSource datasrc)
    {
        super(datasrc);
        fragment = f;
    }

    // Newest updates first
    @Override
    public final int compare(Object obj, Object obj1)
    {
        GroupUpdate update = (GroupUpdate) obj;
        GroupUpdate update1 = (GroupUpdate) obj1;

        // For timestamps 100 and 200, compare returns 1, so 200 sorts ahead. Comparing instead of
        // subtracting avoids long overflow.
        if (update.timestamp < update1.timestamp)
        {
            return 1;
        }
        else if (update.timestamp > update1.timestamp)
        {
            return -1;
        }

        return 0;
    }
}
