/*
 * Orders indices into a shared priorities array so that larger values come first; a PriorityQueue
 * using it has the newest entry at its head.
 */
package com.app.ui.widget;

import java.util.Comparator;

final class RecencyComparator implements Comparator {
    final ConversationListLoader loader;
    final long[] priorities;

    RecencyComparator(ConversationListLoader loader, long[] priorities) {
        this.loader = loader;
        this.priorities = priorities;
    }

    @Override
    public final int compare(Object a, Object b) {
        final Integer _a, _b;

        // Newer first! (Sign inverted)
        _a = (Integer) a;
        _b = (Integer) b;

        long _as = priorities[_a];
        long _bs = priorities[_b];

        // Priorities {100, 300} give compare(0, 1) = 1, so index 1 sorts first; equal priorities
        // give 0.
        if (_bs > _as) {
            return 1;
        } else if (_as > _bs) {
            return -1;
        } else {
            return 0;
        }
    }

}
