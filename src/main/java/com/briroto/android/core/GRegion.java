package com.briroto.android.core;

/**
 * Area whose entry GProximityProvider reports.
 */
public interface GRegion extends GCommon
{
    public String getId();
}
