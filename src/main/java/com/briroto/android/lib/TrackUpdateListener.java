/*
 * Receives a track of points together with an id and a targetLow value.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTrack;
import com.briroto.android.core.GCommon;

/**
 * TrackUpdateListener.
 *
 * Internal use only.
 */
interface TrackUpdateListener extends GCommon
{
    public void updateTrack( long id, long targetLow, GTrack points );
}
