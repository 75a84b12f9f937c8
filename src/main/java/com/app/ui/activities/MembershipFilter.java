/*
 * Filtered view of a conversation source that accepts only conversations belonging to the group of
 * the refresh task's activity.
 */
package com.app.ui.activities;

import com.calvilio.livelist.FilteredList;
import com.calvilio.group.GroupConversation;
import com.app.observable.ItemSource;

final class MembershipFilter extends FilteredList {
    final GroupLobbyRefreshTask refreshTask;

    MembershipFilter(GroupLobbyRefreshTask refreshTask, ItemSource source) {
        super(source);
        this.refreshTask = refreshTask;
    }

    @Override
    protected final boolean accept(Object item) {
        // Matching ignores case, so "Group/A" and "group/a" count as the same group; an item that
        // is not a GroupConversation makes the cast throw.
        return ((GroupConversation) item).groupUri.equalsIgnoreCase(refreshTask.activity.getGroupUri());
    }
}
