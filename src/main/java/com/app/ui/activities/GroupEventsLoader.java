/*
 * Derived list feeding the events adapter. Each compute() queries the group's upcoming events and,
 * once they are loaded, copies them into a new list sorted by start time and then subject.
 */
package com.app.ui.activities;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.calvilio.livelist.DerivedList;
import com.calvilio.group.GroupEvent;
import com.app.observable.ItemList;

final class GroupEventsLoader extends DerivedList<GroupEvent> {
    final GroupEventsActivity activity;

    GroupEventsLoader(GroupEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<GroupEvent> compute() {
        final List<GroupEvent> items = new ArrayList<>();
        final ItemList events = activity.syncService.queryEventsUpcoming(activity.getGroupUri());
        // A pending query yields an empty list, and the empty view stays unattached.
        if (!events.isPending()) {
            // Only show the empty view once the events have loaded
            if (activity.eventsList.getEmptyView() == null) {
                // Attaching happens only on the first loaded compute, because later ones find the
                // empty view already set.
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.eventsList.setEmptyView(activity.emptyLayout);
            }
            for (int i = 0; i < events.size(); i++) {
                items.add((GroupEvent) events.get(i));
            }
            Collections.sort(items, new GroupEventsDateComparator(this));
        }
        return items;
    }
}
