package com.calvilio.util.timestamp;

import android.content.Context;

import com.app.util.DateRangeUtils;

/**
 * Formatter that shows sub-one-day differences in the form of time of day.
 *
 *
 * <p>This TimeFormatter ignores <code>interval</code>.
 *
 */
final class TimeOfDayFormatter implements TimeFormatter {
    /** {@inheritDoc} */
    @Override
    public final String format(Context context, long fromTime, long interval) {
        // Time of day.
        return DateRangeUtils.formatDateRange(context, fromTime, 257);
    }
}
