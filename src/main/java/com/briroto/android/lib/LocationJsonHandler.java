package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

/**
 * Parses the "location" array. Each inner array at depth 4 is one location of up to 8 numbers,
 * each encoded as a change from the same slot of the previous location.
 */
class LocationJsonHandler extends JsonHandlerBasic
{
    public LocationJsonHandler(GJsonHandlerStack handlerStack, int depth, TicketResponseHandler parent)
    {
        this.handlerStack = handlerStack;
        this.depth = depth;
        this.parent = parent;
        track = (GTrackPrivate)(this.parent.ticket.getTrack());
        index = 0;

        // Track the values across locations, in order to support
        // the incremental encoding scheme.
        for (int ii = 0; ii < 8; ++ii)
        {
            lastValues[ii] = 0;
        }
    }

    @Override
    public boolean startArray(int depth)
    {
        // Reset index into values array.
        index = 0;

        return true;
    }

    @Override
    public boolean endArray(int depth)
    {
        if (4 == depth)
        {
            // Fill any unused values with the blank value.
            while (index < 8)
            {
                // Missing trailing values become the blank marker. Slots 3 to 7 turn a blank into
                // NaN, while slots 0 to 2 are converted without that check.
                values[index] = 0xFFFFFFF;
                ++index;
            }

            // Create a new location and add it to the track.
            Location loc = new Location(values[0],
                    (double)values[1] / 1E6D,
                    (double)values[2] / 1E6D,
                    (0xFFFFFFF == values[3] ? Float.NaN : (float)(values[3] / 100f)),
                    (0xFFFFFFF == values[4] ? Float.NaN : (float)values[4]),
                    (0xFFFFFFF == values[5] ? Float.NaN : (float)values[5]),
                    (0xFFFFFFF == values[6] ? Float.NaN : (float)values[6]),
                    (0xFFFFFFF == values[7] ? Float.NaN : (float)values[7]));

            track.addCore(loc);
        }
        else if (depth == this.depth)
        {
            // Pop this parsing state back off.
            handlerStack.popHandler();
        }

        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        // Check type and store raw value in array.  We will convert
        // all the values to the appropriate types once all the
        // values for the location are available.
        int type = value.getType();
        if (5 == type)
        {
            // Type 5 is treated as unknown, and the zeroed lastValues slot makes the next value in
            // that slot absolute.
            values[index] = 0xFFFFFFF;

            // To support the incremental encoding scheme, reset
            // the incremental position value to zero for unknown
            // values.
            lastValues[index] = 0;
            ++index;
        }
        else
        {
            // Add the value to the corresponding previous location
            // value (incremental encoding support).
            long newValue = lastValues[index] + value.getLong();
            values[index] = newValue;
            lastValues[index] = newValue;
            ++index;
        }

        return true;
    }
    private long[] values = new long[8];
    private long[] lastValues = new long[8];
    private GJsonHandlerStack handlerStack;
    private int depth;
    private TicketResponseHandler parent;
    private GTrackPrivate track;
    private int index;
}
