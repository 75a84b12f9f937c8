/*
 * List view of a conversation source that keeps only conversations belonging to the activity's
 * current group.
 */
package com.app.ui.activities;

import com.calvilio.livelist.FilteredList;
import com.calvilio.group.GroupConversation;
import com.app.observable.ItemSource;

final class GroupChatFilter extends FilteredList {

    final GroupChatListActivity activity;
    
	GroupChatFilter(GroupChatListActivity activity, ItemSource source) {
		super(source);
		this.activity = activity;
	}

	@Override
	protected final boolean accept(final Object obj) {
		// A compareTo result of 0 means an exact string match, and the group URI is read from the
		// activity on every call.
		return (((GroupConversation) obj).groupUri.compareTo(activity.getGroupUri()) == 0);
	}
}
