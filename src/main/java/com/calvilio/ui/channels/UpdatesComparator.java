/*
 * Sorted list over profile updates, ordered by timestamp.
 */
package com.calvilio.ui.channels;

import com.app.observable.ItemSource;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.livelist.SortedList;

final class UpdatesComparator extends SortedList
{
    final ProfileUpdatesFragment owner;

    UpdatesComparator(ProfileUpdatesFragment myprofileupdatesfragment, ItemSource itemsource)
    {
        super(itemsource);
        owner = myprofileupdatesfragment;
    }

    // Newest updates first.
    @Override
    public final int compare(Object first, Object second)
    {
        long time1 = ((ProfileUpdate)first).timestamp;
        long time2 = ((ProfileUpdate)second).timestamp;
        // Worked through the nested ternary: time1 5 and time2 3 return -1, so the later update
        // sorts first. 3 and 5 return 1, and equal times return 0.
        return time1 >= time2 ? time1 <= time2 ? 0 : -1 : 1;
    }
}
