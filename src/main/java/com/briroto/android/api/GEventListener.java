package com.briroto.android.api;

/**
 * Receives the event bits that a GEventSink raises; listener is one of the BrirotoEvents LISTENER_ ids.
 */
public interface GEventListener
{
    public void eventsOccurred(GBriroto briroto, int listener, int events, Object param);
}
