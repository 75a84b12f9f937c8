/*
 * Holds the fields of one calendar event, set once in the constructor; each getter returns its
 * stored value unchanged.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GArray;

class CalendarEventImpl implements GCalendarEvent
{
    public CalendarEventImpl(String name, boolean allDay, long start, String location, GInvite invite,
            GArray<GInvite> invites)
    {
        _name = name;
        _allDay = allDay;
        _start = start;
        _location = location;
        _invite = invite;
        // The invites array is stored by reference, not copied. Changes the caller makes to it
        // later therefore show up in getInvites.
        _invites = invites;
    }

    public String getName()
    {
        return _name;
    }

    public boolean isAllDay()
    {
        return _allDay;
    }

    public long getStartTime()
    {
        return _start;
    }

    public String getLocation()
    {
        return _location;
    }

    public GInvite getInvite()
    {
        return _invite;
    }

    public GArray<GInvite> getInvites()
    {
        return _invites;
    }

    private final String _name;
    private final boolean _allDay;
    private final long _start;
    private final String _location;
    private final GInvite _invite;
    private final GArray<GInvite> _invites;
}
