/*
 * start() registers a CalendarObserver on the events table. Each change runs refresh(), which
 * replaces _events with a fresh read and passes this provider to the listener. readEvents queries
 * the instances in the time window, ordered by begin time, and readAttendees makes one more query
 * for each instance. getEvents returns the list from the last refresh and is empty until the first
 * one.
 */
package com.briroto.android.hal;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GHandler;
import com.briroto.android.lib.GCalendarEvent;
import com.briroto.android.lib.LibFactory;

/**
 * Reads the device calendar's event instances from an hour ago to 16 hours ahead, with their
 * attendees as email invites, and reports changes to the calendar.
 */
class CalendarProviderImpl implements GCalendarProvider
{
    public CalendarProviderImpl(Context context)
    {
        _context = context;
        _events = new GVector<GCalendarEvent>();
    }

    public void start(GCalendarListener listener, GHandler handler)
    {
        _listener = listener;
        if (null == _observer)
        {
            // The observer's Handler uses the main looper, so refresh() runs on the main thread.
            _observer = new CalendarObserver(new Handler(Looper.getMainLooper()), this);
            try
            {
                // notifyForDescendants is true, so changes under the events URI are reported as
                // well. If registration throws SecurityException, the observer is cleared and a
                // later start() tries again.
                _context.getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, _observer);
            }
            catch (SecurityException e)
            {
                _observer = null;
            }
        }
    }

    public void stop()
    {
        if (null != _observer)
        {
            _context.getContentResolver().unregisterContentObserver(_observer);
            _observer = null;
        }
        // With the listener cleared, a refresh that still arrives only rereads the events.
        _listener = null;
    }

    public void refresh()
    {
        _events = readEvents();
        if (null != _listener)
        {
            _listener.calendarChanged(this);
        }
    }

    public GVector<GCalendarEvent> getEvents()
    {
        return _events;
    }

    private GVector<GCalendarEvent> readEvents()
    {
        GVector<GCalendarEvent> events = new GVector<GCalendarEvent>();
        long now = Concurrent.getTime();
        Uri.Builder range = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The instances URI takes the window as two appended millisecond ids, start then end: here
        // from one hour before now to 16 hours after.
        ContentUris.appendId(range, now - LOOKBACK);
        ContentUris.appendId(range, now + DURATION);
        String[] columns = { CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
                CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.BEGIN,
                CalendarContract.Instances.EVENT_LOCATION };
        ContentResolver resolver = _context.getContentResolver();
        Cursor cursor = null;
        try
        {
            cursor = resolver.query(range.build(), columns, null, null, CalendarContract.Instances.BEGIN);
            // Cursor indexes follow the columns array: 0 event id, 1 title, 2 all-day, 3 begin
            // time, 4 location. An all-day value of non-zero means true.
            while ((null != cursor) && cursor.moveToNext())
            {
                GVector<GInvite> invites = readAttendees(resolver, cursor.getLong(0));
                events.addElement(LibFactory.createCalendarEvent(cursor.getString(1), 0 != cursor.getInt(2),
                        cursor.getLong(3), cursor.getString(4), null, invites));
            }
        }
        catch (SecurityException e)
        {
            // No calendar permission: no events.
        }
        finally
        {
            // The cursor is closed on every path. If an attendee query throws SecurityException
            // partway, the events already read are still returned.
            if (null != cursor)
            {
                cursor.close();
            }
        }
        return events;
    }

    private GVector<GInvite> readAttendees(ContentResolver resolver, long eventId)
    {
        GVector<GInvite> invites = new GVector<GInvite>();
        String[] columns = { CalendarContract.Attendees.ATTENDEE_NAME, CalendarContract.Attendees.ATTENDEE_EMAIL };
        // The event id is bound as a selection argument to the "?" rather than spliced into the
        // selection text.
        Cursor cursor = resolver.query(CalendarContract.Attendees.CONTENT_URI, columns,
                CalendarContract.Attendees.EVENT_ID + "=?", new String[] { String.valueOf(eventId) }, null);
        while ((null != cursor) && cursor.moveToNext())
        {
            // Type 2 is an email invite.
            GInvite invite = LibFactory.createInvite(2, cursor.getString(0), cursor.getString(1));
            // Attendees for which createInvite returns null are skipped.
            if (null != invite)
            {
                invites.addElement(invite);
            }
        }
        if (null != cursor)
        {
            cursor.close();
        }
        return invites;
    }

    /**
     * One hour and sixteen hours in milliseconds. They bound the window, so instances that began
     * within the last hour are still listed.
     */
    private static final long LOOKBACK = 60 * 60 * 1000L;
    private static final long DURATION = 16 * 60 * 60 * 1000L;

    private final Context _context;
    private GCalendarListener _listener;
    private CalendarObserver _observer;
    private GVector<GCalendarEvent> _events;
}
