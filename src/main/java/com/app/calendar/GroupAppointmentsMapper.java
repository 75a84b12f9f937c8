/*
 * Turns each group from the observed group list into that group's list of GroupEntry objects. The
 * lists are cached by group uri in the provider's groupAppointments map, so a later transform of a
 * group with the same uri reuses the list built before.
 */
package com.app.calendar;

import com.app.AppLogger;
import com.calvilio.group.CalendarEventData;
import com.calvilio.group.Group;
import com.app.observable.ItemSource;
import com.calvilio.livelist.MappedList;

final class GroupAppointmentsMapper extends MappedList {
	final GroupsCalendarProvider provider;

	GroupAppointmentsMapper(GroupsCalendarProvider provider, ItemSource from) {
		super(from);
		this.provider = provider;
	}

	@Override
	public Object transform(Object input) {
		final Group group = (Group)input;
		final String groupUri = group.uri;
		MappedList<CalendarEventData, GroupEntry> groupAppointments = provider.groupAppointments.get(groupUri);
		AppLogger.logDebug("getAppointmentsForGroup: got appointments for groupUri: %s", groupUri);

		// On the first request for a uri, the API client's appointment source is wrapped so that
		// each appointment is tagged with this group's uri.
		if(groupAppointments == null){
			final ItemSource dbGroupAppointments = provider.apiClient.queryCalendarAppointments(groupUri);
			groupAppointments = new GroupEntryMapper(provider, dbGroupAppointments, groupUri);
			// Store the appointments in a map for future access.
			provider.groupAppointments.put(groupUri, groupAppointments);

		}
		return groupAppointments;
	}
}
