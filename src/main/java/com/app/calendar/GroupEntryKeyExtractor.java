/*
 * Gives the diff key of a GroupEntry, which is its appointment uri, or the empty string when that
 * uri is null.
 */
package com.app.calendar;

import com.app.util.KeyExtractor;

final class GroupEntryKeyExtractor implements KeyExtractor
{
	final GroupsCalendarProvider provider;

	GroupEntryKeyExtractor(GroupsCalendarProvider provider) {
		this.provider = provider;
	}

	@Override
	public final String getKey(Object pin)
	{
		final GroupEntry groupEntry = (GroupEntry) pin;
        return groupEntry.appointment.uri != null ? groupEntry.appointment.uri : "";
	}
}
