/*
 * Wires up the group calendar pipeline and holds the state its helper classes read through package
 * fields. Groups from the API client feed a live list, and its listener adds or removes group
 * calendars. The same live list is mapped to per-group appointment lists and flattened into one
 * list of entries. A second listener watches that list and inserts, updates or deletes
 * appointments in the group data source. All of this runs in the constructor, so one instance
 * drives one account's sync.
 */
package com.app.calendar;

import android.accounts.Account;
import android.content.ContentResolver;

import com.app.Alaska;
import com.app.AppLogger;
import com.calvilio.group.ApiClient;
import com.calvilio.group.CalendarEventData;
import com.calvilio.group.Group;
import com.app.group.GroupDataSource;
import com.app.observable.ItemList;
import com.app.observable.ItemSource;
import com.calvilio.livelist.FlatList;
import com.calvilio.livelist.LiveList;
import com.calvilio.livelist.MappedList;
import com.app.util.KeyExtractor;

import java.util.HashMap;
import java.util.List;

public final class GroupsCalendarProvider {
	final ApiClient apiClient;
	final GroupDataSource groupSource;

	private final LiveList<Group> liveGroups;
	private final GroupChangeListener groupChangeListener;
	private final MappedList<Group, ItemSource<List<GroupEntry>>> groupMapping;

	private final FlatList<GroupEntry> flatGroups;
	private final LiveList<GroupEntry> liveEntries;
	private final GroupEntryChangeListener groupEntryListener;
	/**
	 * This is the per-group entry lists keyed by group uri, filled on demand by
	 * GroupAppointmentsMapper.
	 */
	HashMap<String, MappedList<CalendarEventData,GroupEntry>> groupAppointments;
	ItemList<Group> groupList;
	KeyExtractor<GroupEntry> groupKeyExtractor;
	KeyExtractor<Group> groupUriExtractor;

	public GroupsCalendarProvider(ContentResolver contentResolver, Account currentAccount) {
		AppLogger.logDebug("GroupsCalendarProvider constructor");
		groupAppointments = new HashMap<String, MappedList<CalendarEventData, GroupEntry>>();
		// The cache and key extractors are created before any list or listener that reads them
		// through this provider.
		groupKeyExtractor = new GroupEntryKeyExtractor(this);
		groupUriExtractor = new GroupUriKeyExtractor(this);
		
		apiClient = Alaska.getConnectionHelper();
		groupSource = new GroupDataSource(contentResolver, currentAccount);
		// The group list is kept as a field because GroupEntryChangeListener checks its pending
		// state.
		groupList = apiClient.queryGroups();
		
		liveGroups = new LiveList<>(groupList);
		groupChangeListener = new GroupChangeListener(this);
		liveGroups.addListener(groupChangeListener);

		groupMapping = new GroupAppointmentsMapper(this, liveGroups);

		flatGroups = new FlatList<>(groupMapping);

		liveEntries = new LiveList<>(flatGroups);
		groupEntryListener = new GroupEntryChangeListener(this);
		liveEntries.addListener(groupEntryListener);

	}
}
