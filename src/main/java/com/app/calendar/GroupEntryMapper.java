/*
 * Wraps each appointment from one group's source list in a GroupEntry tagged with that group's
 * uri, so entries still tell their group apart once all groups' lists are flattened.
 */
package com.app.calendar;

import com.calvilio.group.CalendarEventData;
import com.app.observable.ItemSource;
import com.calvilio.livelist.MappedList;

final class GroupEntryMapper extends MappedList {
	final GroupsCalendarProvider provider;
	final String groupUri;

	GroupEntryMapper(GroupsCalendarProvider provider, ItemSource from, String groupUri) {
		super(from);
		this.provider = provider;
		this.groupUri = groupUri;
	}

	@Override
	public Object transform(Object input) {
		CalendarEventData appointment = (CalendarEventData) input;
		return new GroupEntry(provider, appointment, groupUri);
	}
}
