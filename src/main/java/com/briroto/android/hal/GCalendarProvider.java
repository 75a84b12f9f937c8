/*
 * Calendar event source started with a listener and a handler for its callbacks; refresh reloads
 * the events and getEvents returns the current list.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GHandler;
import com.briroto.android.lib.GCalendarEvent;

public interface GCalendarProvider extends GCommon
{
    public void start(GCalendarListener listener, GHandler handler);
    public void stop();
    public void refresh();
    public GVector<GCalendarEvent> getEvents();
}
