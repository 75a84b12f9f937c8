/*
 * Compares list items by timestamp, larger first, with equal timestamps giving 0; UpdatesFragment4
 * exposes it as newestFirst.
 */
package com.calvilio.ui.channels;

import java.util.Comparator;

import com.app.util.ListItem;

/**
 * Orders list items newest first.
 */
final class UpdateComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ListItem t1 = (ListItem) o1;
        ListItem t2 = (ListItem) o2;

        // Comparing instead of subtracting keeps long timestamps from overflowing the int result.
        return (t1.timestamp < t2.timestamp ?
                1 :
                (t1.timestamp > t2.timestamp ? -1 : 0));
    }
}
