/*
 * Turns changes in the observed group list into calendar changes on the provider's group data
 * source. The old and new lists are diffed by group uri. Added groups then go to addGroupCalendar
 * and removed ones to removeGroupCalendar, while changed groups cause no call.
 */
package com.app.calendar;

import com.calvilio.group.Group;
import com.calvilio.livelist.ListChangeListener;
import com.app.util.CollectionDiff;
import com.app.util.DiffResult;

import java.util.Collection;

public final class GroupChangeListener implements ListChangeListener<Group>
{
	final GroupsCalendarProvider provider;
	
	public GroupChangeListener(GroupsCalendarProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onListChanged(final Collection<Group> oldList, final Collection<Group> newList)
	{
		// Groups are matched through groupUriExtractor, which maps a null uri to the empty string,
		// so all groups without a uri share one key.
		final DiffResult diff = CollectionDiff.diff(oldList, newList, provider.groupUriExtractor);
		dispatch(diff.added, ChangeAction.ActionAdded);
		dispatch(diff.removed, ChangeAction.ActionRemoved);
		dispatch(diff.changed, ChangeAction.ActionChanged);
	}

	/**
	 * Dispatches change notifications for groups to the data source.
	 * 
	 * @param list The changed groups.
	 * @param action The change action.
	 */
	private void dispatch(final Collection<Group> list, final ChangeAction action)
	{
		for (final Group group : list)
		{
			switch (action)
			{
				case ActionAdded:
					provider.groupSource.addGroupCalendar(group.uri);
					break;
				case ActionRemoved:
					provider.groupSource.removeGroupCalendar(group.uri);
					break;
				case ActionChanged:
					break;
			}
		}
	}
}
