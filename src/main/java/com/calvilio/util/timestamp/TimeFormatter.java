package com.calvilio.util.timestamp;

import android.content.Context;

/**
 * Interface to form relative-time timestamps.
 *
 */
public interface TimeFormatter {
    /**
     * Formats a relative timestamp.
     *
     * @param context the Context to use
     * @param fromTime the time to format (ms)
     * @param interval the time elapsed since <code>fromTime</code> (ms)
     * @return the String timestamp
     */
    public String format(Context context, long fromTime, long interval);
}
