/*
 * Callback with one method that receives the GRegion passed to regionEntered.
 */
package com.briroto.android.core;

public interface GProximityListener extends GCommon
{
    public void regionEntered(GRegion region);
}
