/*
 * Pairs one calendar appointment with the uri of the group it was read for, and keeps the provider
 * that created it.
 */
package com.app.calendar;

import com.calvilio.group.CalendarEventData;

/**
 * An appointment that belongs to a group.
 * 
 */
public final class GroupEntry
{
	public final CalendarEventData appointment;
	public final String groupUri;
	final GroupsCalendarProvider provider;
	public GroupEntry(final GroupsCalendarProvider provider, final CalendarEventData appointment, final String groupUri)
	{
		this.provider = provider;
		this.appointment = appointment;
		this.groupUri = groupUri;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GroupEntry other = (GroupEntry) obj;
		// Equality needs both the group uri and the appointment to match.
		return groupUri.equals(other.groupUri) && appointment.equals(other.appointment);
	}

	@Override
	public int hashCode() {
		// The hash uses only the appointment uri, with 0 for a null uri, so the same appointment
		// under two groups hashes alike.
		return appointment.uri != null ? appointment.uri.hashCode() : 0;
	}

}
