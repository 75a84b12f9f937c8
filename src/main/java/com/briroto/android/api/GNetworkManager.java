/*
 * An event sink that also reports whether there is a network error.
 */
package com.briroto.android.api;

public interface GNetworkManager extends GEventSink
{
    public boolean isNetworkError();
}
