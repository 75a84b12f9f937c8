/*
 * Gives the diff key of a Group, which is its uri, or the empty string when the uri is null.
 */
package com.app.calendar;

import com.calvilio.group.Group;
import com.app.util.KeyExtractor;

final class GroupUriKeyExtractor implements KeyExtractor
{
	final GroupsCalendarProvider provider;

	GroupUriKeyExtractor(GroupsCalendarProvider provider) {
		this.provider = provider;
	}

	@Override
	public final String getKey(Object pin)
	{
		final Group group = (Group) pin;
        return group.uri != null ? group.uri : "";
	}
}
