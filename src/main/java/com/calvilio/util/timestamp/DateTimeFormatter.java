package com.calvilio.util.timestamp;

import android.content.Context;

import com.app.util.DateRangeUtils;

/**
 * Formatter that shows less-than-seven-days differences in the form of weekday
 * and time of day.
 *
 *
 * <p>This TimeFormatter ignores <code>interval</code>.
 *
 */
final class DateTimeFormatter implements TimeFormatter {
    /** {@inheritDoc} */
    @Override
    public final String format(Context context, long fromTime, long interval) {
        // Abbreviated weekday, then time of day.
        return DateRangeUtils.formatDateRange(context,
                fromTime,
                32770)
                + " "
                + DateRangeUtils.formatDateRange(context,
                        fromTime,
                        257);
    }
}
