/*
 * Keeps a cached list of calendar events from a platform calendar provider and tells listeners
 * when that list changes. start creates and starts the provider. The provider later calls
 * calendarChanged, which swaps in the new list, stamps the refresh time and fires an event through
 * the CommonSink. getEvents returns the cached list at once and asks the provider for a refresh
 * only once more than REFRESH_INTERVAL has passed, while refresh asks every time. Provider use in
 * getEvents and refresh is gated on _briroto, which start sets and stop clears, so start must come
 * before anything else reaches the provider.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GCalendarListener;
import com.briroto.android.hal.GCalendarProvider;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/*package*/ class CalendarManagerImpl implements GCalendarListener, GCalendarManager
{
    /**
     * Until the first provider callback, getEvents returns this empty vector.
     */
    public CalendarManagerImpl()
    {
        _calendarProvider = null;
        _lastRefreshTime = 0;
        _events = new GVector<GCalendarEvent>();
        _eventSink = new CommonSink(Helpers.staticString("Calendar"));
    }

    //
    // GCalendarManager methods
    //

    @Override
    public long getSnapshotDuration()
    {
        return SNAPSHOT_DURATION;
    }

    @Override
    public long getSnapshotLookback()
    {
        return SNAPSHOT_LOOKBACK;
    }

    @Override
    public GArray<GCalendarEvent> getEvents()
    {
        if (_briroto != null)
        {
            // Example with REFRESH_INTERVAL at 600,000: a last refresh at 1,000,000 and a current
            // time of 1,500,000 give a gap of 500,000, so no refresh; at 1,700,000 the gap is
            // 700,000 and a refresh is requested. Either way the cached list is returned at once,
            // and new data arrives later through calendarChanged.
            long timeSinceLastRefresh = Concurrent.getTime() - _lastRefreshTime;
            if (timeSinceLastRefresh > REFRESH_INTERVAL)
            {
                // _lastRefreshTime only moves when the provider calls back, so until then every
                // call past the interval requests another refresh.
                _calendarProvider.refresh();
            }
        }
        
        return _events;
    }

    //
    // GCalendarListener methods
    //

    @Override
    public void calendarChanged(GCalendarProvider calendarProvider)
    {
        // Callbacks that arrive before start, after stop, or while Briroto is not started are
        // dropped, leaving the cached list and the refresh time untouched.
        if (_briroto != null && _briroto.isStarted())
        {
            _events = calendarProvider.getEvents();
            _lastRefreshTime = Concurrent.getTime();

            // Listeners receive the wrapped manager as the event source.
            eventsOccurred(_briroto, 65540, 1, asManager());
        }
    }

    //
    // GEventSink methods
    //

    @Override
    public boolean addListener(GEventListener listener)
    {
        // Listener and context calls all delegate to the CommonSink made in the constructor.
        return _eventSink.addListener(listener);
    }

    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _eventSink.removeListener(listener);
    }

    @Override
    public GArray<GEventListener> getListeners()
    {
        return _eventSink.getListeners();
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object source)
    {
        // The wrapped manager is passed as the sink that raised the event.
        _eventSink.eventsOccurred(asManager(), briroto, type, code, source);
    }

    //
    // GContext methods
    //

    @Override
    public boolean hasContext(long id)
    {
        return _eventSink.hasContext(id);
    }

    @Override
    public void associateContext(long id, Object context)
    {
        _eventSink.associateContext(id, context);
    }

    @Override
    public Object getContext(long id)
    {
        return _eventSink.getContext(id);
    }

    @Override
    public void clearContext(long id)
    {
        _eventSink.clearContext(id);
    }

    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _eventSink.getContextKeys();
    }

    @Override
    public void deriveContext(GEventSink sink)
    {
        _eventSink.deriveContext(sink);
    }

    //
    // GManager methods
    //

    @Override
    public void start(GBriroto briroto)
    {
        // Assign briroto reference
        _briroto = (GBrirotoPrivate) briroto;

        // Create calendar provider instance
        _calendarProvider = HalFactory.createCalendarProvider(_briroto.getContextHolder().getContext());
        // Provider callbacks come back through the wrapped listener on the Briroto handler.
        _calendarProvider.start(asListener(), _briroto.getHandler());
    }

    /**
     * Must follow start, because _calendarProvider is null until then.
     */
    @Override
    public void stop()
    {
        // Tear down calendar provider
        _calendarProvider.stop();
        // getEvents and refresh test only _briroto before using the provider, so both fields must
        // be cleared together.
        _calendarProvider = null;

        // Cleanup
        _briroto = null;
    }

    @Override
    public void setActive(boolean active)
    {
        // Resetting to 0 makes the first getEvents after reactivation refresh right away, since
        // the gap then exceeds REFRESH_INTERVAL.
        if (!active)
        {
            // If deactivated, reset last time we refreshed calendar
            _lastRefreshTime = 0;
        }
    }

    @Override
    public void refresh()
    {
        // Unlike getEvents, this ignores REFRESH_INTERVAL and is skipped only when the manager is
        // not started.
        if (_briroto != null)
        {
            // Force calendar refresh
            _calendarProvider.refresh();
        }
    }

    //
    // Implementation methods
    //

    private GCalendarManager asManager()
    {
        return Helpers.wrapThis(this);
    }

    private GCalendarListener asListener()
    {
        return Helpers.wrapThis(this);
    }

    //
    // Interface variables
    //

    private static final long SNAPSHOT_DURATION = 16 * 60 * 60 * 1000L;
    /**
     * SNAPSHOT_DURATION is 16 × 60 × 60 × 1000 = 57,600,000 (16 hours in milliseconds) and this is
     * 3,600,000 (one hour); here both are only reported through their getters.
     */
    private static final long SNAPSHOT_LOOKBACK = 60 * 60 * 1000L;

    //
    // Implementation variables
    //

    // How often we will refresh calendar (if active), in milliseconds
    private static final long REFRESH_INTERVAL = 10 * 60 * 1000;

    /**
     * Set by start and cleared by stop; its null check guards the provider calls in getEvents and
     * refresh.
     */
    private GBrirotoPrivate _briroto;
    private GCalendarProvider _calendarProvider;
    /**
     * Stays 0 until the first callback and returns to 0 on deactivation.
     */
    private long _lastRefreshTime;
    /**
     * Replaced wholesale by calendarChanged and never edited in place here.
     */
    private GVector<GCalendarEvent> _events;
    private CommonSink _eventSink;

}
