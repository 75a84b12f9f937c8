package com.briroto.android.api;

import java.util.Enumeration;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

/**
 * Object that listeners can be added to and that raises events to them.
 */
public interface GEventSink extends GCommon
{
    public boolean addListener(GEventListener listener);
    public boolean removeListener(GEventListener listener);
    public GArray<GEventListener> getListeners();
    public void eventsOccurred(GBriroto briroto, int listener, int events, Object param);

    // Context values are kept per long key, so callers can hang their own data on a sink.
    public boolean hasContext(long key);
    public void associateContext(long key, Object context);
    public Object getContext(long key);
    public void clearContext(long key);
    public Enumeration<Long> getContextKeys();
    public void deriveContext(GEventSink sink);
}
