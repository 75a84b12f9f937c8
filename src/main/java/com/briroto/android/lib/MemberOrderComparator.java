/*
 * Orders group members for display. The session's own user comes first, then members with a ticket
 * before those without, then tickets in state 16 before the rest, and among equals the later start
 * time first. Both members must have a non-null user, since getUser() is dereferenced without a
 * check.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GGroupMember;
import com.briroto.android.api.GTicket;

public class MemberOrderComparator implements GroupMemberComparator
{
    @Override
    public int compare(GGroupMember obj1, GGroupMember obj2)
    {
        return compareMembers((GGroupMember)obj1, (GGroupMember)obj2);
    }
    
    public int compareMembers(GGroupMember first, GGroupMember second)
    {
        int result = 1;
        
        // Self is checked before tickets, so the own user leads even without a ticket.
        if (first.getUser().isSelf())
        {
            // we are always first
            result = -1;
        }
        else if (second.getUser().isSelf())
        {
            // we are always first
            result = 1;
        }
        else
        {
            final GTicket firstTicket = first.getTicket();
            final GTicket secondTicket = second.getTicket();
            // A member with no ticket sorts after any member with one; two without tickets compare
            // equal.
            if (null == firstTicket)
            {
                if (null == secondTicket)
                {
                    // neither has a ticket - equality
                    result = 0;
                }
                else
                {
                    // second should be first
                    result = 1;
                }
            }
            else if (null == secondTicket)
            {
                // first should be first
                result = -1;
            }
            else
            {
                // Only state 16 counts as active here; every other state sorts together.
                boolean firstActive = (16 == firstTicket.getState());
                boolean secondActive = (16 == secondTicket.getState());
                if (firstActive == secondActive)
                {
                    // reverse chronological order
                    
                    long time1 = firstTicket.getStartTime();
                    long time2 = secondTicket.getStartTime();
                    
                    // E.g. start times 200 and 100 give -1, putting the 200 ticket ahead; equal
                    // times give 0.
                    if (time1 > time2)
                    {
                        // newer first
                        result = -1;
                    }
                    else if (time1 < time2)
                    {
                        // older last
                        result = 1;
                    }
                    else
                    {
                        // Equivalent
                        result = 0;
                    }
                }
                else if (firstActive)
                {
                    // first should be first
                    result = -1;
                }
                else
                {
                    // second should be first
                    result = 1;
                }
            }
        }
        
        return result;
    }
}
