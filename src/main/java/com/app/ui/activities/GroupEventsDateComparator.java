/*
 * Orders group events by start time, earliest first, and breaks ties by comparing subjects without
 * regard to case.
 */
package com.app.ui.activities;

import java.util.Comparator;

import com.calvilio.group.GroupEvent;

final class GroupEventsDateComparator implements Comparator {
    final GroupEventsLoader comparator;

    GroupEventsDateComparator(GroupEventsLoader loader) {
        this.comparator = loader;
    }
    @Override
    public final int compare(Object o1, Object o2) {
        GroupEvent e1 = (GroupEvent) o1;
        GroupEvent e2 = (GroupEvent) o2;
        // Example: start times 100 and 200 give -1. Equal times with "apple" and "Banana" give a
        // negative result, so subjects must be non-null whenever start times tie.
        return e1.startTime > e2.startTime ? 1
                : e1.startTime < e2.startTime ? -1
                : e1.subject.compareToIgnoreCase(e2.subject);
    }
}
