/*
 * Orders list items by timestamp in descending order: for timestamps 100 and 200, compare returns
 * 1, placing 200 first.
 */
package com.calvilio.invite;

import java.util.Comparator;

final class InviteTimeComparator implements Comparator {

    InviteTimeComparator() {

    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        long left = (long)((ListItem)arg0).timestamp;
        long right = (long)((ListItem)arg1).timestamp;
        if(left < right) {
            return 1;
        } else {
            return left > right?-1:0;
        }
    }
}
