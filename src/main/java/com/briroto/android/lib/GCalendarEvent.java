package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

/**
 * A calendar event with the people invited to it.
 */
public interface GCalendarEvent extends GCommon
{
    public String getName();
    public boolean isAllDay();
    public long getStartTime();
    public String getLocation();
    public GInvite getInvite();
    public GArray<GInvite> getInvites();
}
