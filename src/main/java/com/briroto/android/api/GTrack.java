/*
 * A track whose only exposed property is its length.
 */
package com.briroto.android.api;

public interface GTrack
{
    public int length();
}
