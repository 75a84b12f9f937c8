/*
 * Orders ContactInvitation entries by right minus left timestamp, so later timestamps come first;
 * for left 100 and right 250 the difference is 150.
 */
package com.calvilio.request;

import com.app.util.ActivityUtils;

import java.util.Comparator;

final class DescendingIndexComparator implements Comparator {
    final ContactListLoader outer;

    DescendingIndexComparator(ContactListLoader loader) {
        this.outer = loader;
    }

    @Override
    public final int compare(Object left, Object right) {
        return ActivityUtils.signum(((ContactInvitation) right).timestamp - ((ContactInvitation) left).timestamp);
    }
}
