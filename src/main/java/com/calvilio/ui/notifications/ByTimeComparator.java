/*
 * Orders NotificationItem objects newest first by timestamp, for the sort in
 * NotificationTray.refresh.
 */
package com.calvilio.ui.notifications;

import java.util.Comparator;

public final class ByTimeComparator implements Comparator<Object> {
    final NotificationTray owner;

    public ByTimeComparator(NotificationTray tray) {
        this.owner = tray;
    }

    @Override
    public final int compare(Object a, Object b) {
        NotificationItem first = (NotificationItem) a;
        NotificationItem second = (NotificationItem) b;
        // The arguments are swapped to reverse the order: timestamps 100 and 200 sort as 200, then
        // 100.
        return second.getTimestamp().compareTo(first.getTimestamp());
    }
}
