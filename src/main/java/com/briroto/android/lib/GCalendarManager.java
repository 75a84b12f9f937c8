/*
 * An event sink that serves calendar events within a snapshot duration and lookback. It is started
 * with a library instance, can be switched active, and can be refreshed on demand.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventSink;
import com.briroto.android.core.GArray;

public interface GCalendarManager extends GEventSink
{
    public long getSnapshotDuration();
    public long getSnapshotLookback();
    public GArray<GCalendarEvent> getEvents();
    public void start(GBriroto briroto);
    public void stop();
    public void setActive(boolean active);
    public void refresh();
}
