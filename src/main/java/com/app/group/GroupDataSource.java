/*
 * Maps group calendars onto the Android calendar provider for one account. A calendar is found by
 * account name, account type and a sync id equal to the group uri, and an event by a sync id equal
 * to the appointment uri. Every write URI is marked as coming from the account's sync adapter. A
 * group's calendar must be added before insertAppointment can put events in it, while update and
 * delete match events by their sync id alone.
 */
package com.app.group;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.calendar.GroupEntry;
import com.calvilio.group.CalendarEventData;
import com.calvilio.group.Group;

import java.util.TimeZone;

/**
 * The device calendar side of the group calendars: one calendar of the account per group (its
 * sync id is the group uri) holding one event per appointment (its sync id is the appointment uri).
 * Writes go in as the account's sync adapter.
 */
public final class GroupDataSource
{
	private final ContentResolver resolver;
	private final Account account;

	public GroupDataSource(final ContentResolver resolver, final Account account)
	{
		this.resolver = resolver;
		this.account = account;
	}

	/**
	 * Adds the caller-is-sync-adapter flag together with the account name and type, which the
	 * provider requires for sync-adapter writes such as creating calendars.
	 */
	private Uri asSyncAdapter(final Uri uri)
	{
		return uri.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, account.name)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, account.type)
				.build();
	}

	private static final String CALENDAR_SELECTION = CalendarContract.Calendars.ACCOUNT_NAME + "=? AND "
			+ CalendarContract.Calendars.ACCOUNT_TYPE + "=? AND " + CalendarContract.Calendars._SYNC_ID + "=?";

	/**
	 * The id of the group's calendar, or -1 when it has none.
	 */
	private long findCalendar(final String groupUri)
	{
		final Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
				new String[] { CalendarContract.Calendars._ID }, CALENDAR_SELECTION,
				new String[] { account.name, account.type, groupUri }, null);
		// A null cursor from the provider is treated as no calendar.
		if (cursor == null)
		{
			return -1;
		}
		try
		{
			// Only the first matching row counts, so if several calendars share the sync id, the
			// first one returned wins.
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		}
		finally
		{
			cursor.close();
		}
	}

	public void addGroupCalendar(final String groupUri)
	{
		// The early return keeps repeated calls for the same group from adding a second calendar.
		if (findCalendar(groupUri) != -1)
		{
			return;
		}
		// The group is in the list that the mirror follows, loaded by now.
		String name = "";
		// Scans every group and keeps the name of the last one whose uri matches. With no match
		// the name stays empty, and the display name falls back to the uri.
		for (final Group group : Alaska.getConnectionHelper().queryGroups().get())
		{
			name = group.uri.equals(groupUri) ? group.name : name;
		}
		final ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.ACCOUNT_NAME, account.name);
		values.put(CalendarContract.Calendars.ACCOUNT_TYPE, account.type);
		values.put(CalendarContract.Calendars._SYNC_ID, groupUri);
		values.put(CalendarContract.Calendars.NAME, groupUri);
		values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name.isEmpty() ? groupUri : name);
		values.put(CalendarContract.Calendars.OWNER_ACCOUNT, account.name);
		// Read access only, so the provider presents the calendar as not editable.
		values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
		values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		values.put(CalendarContract.Calendars.VISIBLE, 1);
		// The device's default zone at the time the calendar is created.
		values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
		resolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), values);
		AppLogger.logDebug("GroupDataSource: calendar added for " + groupUri);
	}

	/**
	 * The provider deletes the calendar's events with it.
	 */
	public void removeGroupCalendar(final String groupUri)
	{
		// Matches by account and group uri, so a group without a calendar deletes nothing.
		resolver.delete(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), CALENDAR_SELECTION,
				new String[] { account.name, account.type, groupUri });
	}

	/**
	 * Appointment times are in seconds; all-day events are kept in UTC as the provider requires.
	 */
	private static ContentValues eventValues(final CalendarEventData appointment)
	{
		final ContentValues values = new ContentValues();
		values.put(CalendarContract.Events._SYNC_ID, appointment.uri);
		values.put(CalendarContract.Events.TITLE, appointment.subject);
		values.put(CalendarContract.Events.EVENT_LOCATION, appointment.location);
		values.put(CalendarContract.Events.DESCRIPTION, appointment.notes);
		// Converts seconds to milliseconds, e.g. start 1700 becomes 1700000. Multiplying by 1000L
		// keeps the product in long arithmetic.
		values.put(CalendarContract.Events.DTSTART, appointment.start * 1000L);
		values.put(CalendarContract.Events.DTEND, appointment.end * 1000L);
		values.put(CalendarContract.Events.ALL_DAY, appointment.allDayEvent ? 1 : 0);
		// Timed events take the appointment's own zone, or the device default when that string is
		// empty.
		values.put(CalendarContract.Events.EVENT_TIMEZONE, appointment.allDayEvent ? "UTC"
				: appointment.timezone.isEmpty() ? TimeZone.getDefault().getID() : appointment.timezone);
		return values;
	}

	public void insertAppointment(final GroupEntry entry)
	{
		final long calendarId = findCalendar(entry.groupUri);
		// Without the group's calendar, the appointment is logged and skipped rather than
		// inserted.
		if (calendarId == -1)
		{
			AppLogger.logWarningMessage("GroupDataSource: no calendar for " + entry.groupUri);
			return;
		}
		final ContentValues values = eventValues(entry.appointment);
		values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		resolver.insert(asSyncAdapter(CalendarContract.Events.CONTENT_URI), values);
	}

	public void updateAppointment(final GroupEntry entry)
	{
		// Rewrites the event's fields from the appointment but leaves its calendar id unchanged,
		// since eventValues does not set one.
		resolver.update(asSyncAdapter(CalendarContract.Events.CONTENT_URI), eventValues(entry.appointment),
				CalendarContract.Events._SYNC_ID + "=?", new String[] { entry.appointment.uri });
	}

	public void deleteAppointment(final String appointmentUri)
	{
		resolver.delete(asSyncAdapter(CalendarContract.Events.CONTENT_URI),
				CalendarContract.Events._SYNC_ID + "=?", new String[] { appointmentUri });
	}
}
