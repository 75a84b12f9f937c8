package com.calvilio.util.timestamp;

import android.content.Context;

import com.app.util.DateRangeUtils;

/**
 * Formatter that shows greater-than-one-day differences in the form of date.
 *
 */
final class DateFormatter implements TimeFormatter {
    /** {@inheritDoc} */
    @Override
    public final String format(Context context, long fromTime, long interval) {
        // Show the year only if more than 365 days have passed.
        return DateRangeUtils.formatDateRange(context,
                fromTime,
                interval > 31536000000L
                        ? 65556
                        : 65560);
    }
}
