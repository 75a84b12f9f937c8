package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;

/**
 * Helper class that sorts user objects towards the beginning of the list
 * based on their current status. Active users are sorted above inactive users,
 * while users with similar status are sorted based on their start time from
 * most recently started to least recently started.
 */
class UserActiveComparator implements UserComparator
{
    @Override
    public int compare(
            GUser obj1,
            GUser obj2)
    {
        return compareUsers(obj1, obj2);
    }

    public int compareUsers(
            GUser obj1,
            GUser obj2)
    {
        // 0 = Obj1 equal to Obj2
        // 1 = Obj1 greater than Obj2
        // -1 = Obj1 less than Obj2

        // Always sort ourselves to the top
        if (obj1.isSelf()) {
            return -1;
        } else if (obj2.isSelf()) {
            return 1;
        }

        int retval = 1;
        GTicket first = obj1.getActive();
        GTicket second = obj2.getActive();

        // Catch unassigned tickets and send them to the bottom
        if (null == first && null == second) {
            retval = 0;
        } else if (null == first) {
            retval = 1;
        } else if (null == second) {
            retval = -1;
        } else {
            // If one user is active, this entry is first
            boolean FirstActive = (16 == first.getState());
            boolean SecondActive = (16 == second.getState());
            if (FirstActive != SecondActive) {
                retval = FirstActive ? -1 : 1;
            } else {
                // Get the start times
                long FirstTime = first.getStartTime();
                long SecondTime = second.getStartTime();

                if (FirstTime > SecondTime) {
                    retval = -1;
                } else if (FirstTime >= SecondTime) {
                    retval = 0;
                }
            }
        }

        return retval;
    }
}
