/*
 * Entries are diffed by appointment uri, and each added, removed or changed entry becomes an
 * insert, delete or update on the provider's group data source. Changes are dropped, not queued,
 * while the provider's group list reports pending.
 */
package com.app.calendar;

import com.calvilio.livelist.ListChangeListener;
import com.app.util.CollectionDiff;
import com.app.util.DiffResult;

import java.util.Collection;

/**
 * Pushes changes of the group calendar entries to the data source.
 * 
 */
public final class GroupEntryChangeListener implements ListChangeListener<GroupEntry>
{
	final GroupsCalendarProvider provider;

	public GroupEntryChangeListener(final GroupsCalendarProvider provider)
	{
		this.provider = provider;
	}

	@Override
	public void onListChanged(final Collection<GroupEntry> oldList, final Collection<GroupEntry> newList)
	{
		// While the group list is pending, no diff is made, so no appointment is written for that
		// change.
		if (!provider.groupList.isPending())
		{
			final DiffResult diff = CollectionDiff.diff(oldList, newList, provider.groupKeyExtractor);
			dispatch(diff.added, ChangeAction.ActionAdded);
			dispatch(diff.removed, ChangeAction.ActionRemoved);
			dispatch(diff.changed, ChangeAction.ActionChanged);
		}
	}

	private void dispatch(final Collection<GroupEntry> list, final ChangeAction action)
	{
		for (final GroupEntry group : list)
		{
			switch (action)
			{
				case ActionAdded:
					provider.groupSource.insertAppointment(group);
					break;
				case ActionRemoved:
					// A removal needs only the appointment uri, not the group uri or the entry
					// itself.
					provider.groupSource.deleteAppointment(group.appointment.uri);
					break;
				case ActionChanged:
					provider.groupSource.updateAppointment(group);
					break;
			}
		}
	}
}
