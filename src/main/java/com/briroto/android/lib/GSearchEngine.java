/*
 * Searches by query near a location. search returns a handle, which cancel accepts and completed
 * pairs with its results; the engine is also an event sink.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventSink;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GLatLng;

public interface GSearchEngine extends GEventSink
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public GCommon search(String query, GLatLng location);
    public void cancel(GCommon common);
    public void completed(GCommon common, GArray<GSearchResult> results);
}
