/*
 * Sorts tickets in state 16 ahead of all others. Within the same group, later start times come
 * first.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTicket;

class TicketOrderComparator
        implements TicketComparator {

    @Override
    public int compare(GTicket o1, GTicket o2) {
        return compareTickets((GTicket) o1, (GTicket) o2);
    }

    public int compareTickets(GTicket ticket1, GTicket ticket2) {
        int ret = 0;
        boolean isActive1 = (16 == ticket1.getState());
        boolean isActive2 = (16 == ticket2.getState());
        if (isActive1 == isActive2) {
            long startTime1 = ticket1.getStartTime();
            long startTime2 = ticket2.getStartTime();
            // Descending start time: times 200 and 100 give -1, so the ticket starting at 200
            // sorts first. Equal times give 0.
            if (startTime1 > startTime2) {
                ret = -1;
            } else if (startTime1 < startTime2) {
                ret = 1;
            }
        } else if (isActive1) {
            ret = -1;
        } else {
            ret = 1;
        }
        return ret;
    }

}
