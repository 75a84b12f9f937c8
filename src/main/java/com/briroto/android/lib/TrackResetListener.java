package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;

/**
 * Clears the raw locations of one track when a matching event arrives; the user manager registers
 * one for its own track.
 */
class TrackResetListener implements GEventListener
{
    public TrackResetListener(
            GTrackPrivate track)
    {
        _track = track;
    }

    @Override
    public void eventsOccurred(
            GBriroto briroto,
            int type1,
            int type2,
            Object obj)
    {
        // Matches any type2 with this bit set, even alongside other bits.
        if ((65538 == type1) && ((type2 & 0x2000) != 0)) {
            // Clear the raw locations of the track
            _track.getLocationsRaw().clear();
        }
    }

    private GTrackPrivate _track;
}
