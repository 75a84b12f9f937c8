package com.calvilio.util.timestamp;

import android.content.Context;

import com.app.R;

/**
 * Formatter that generates a minute-granularity timestamp.
 *
 *
 * <p>The timestamp is localized, something like "Just now" or "5 minutes ago".
 *
 */
final class MinutesAgoFormatter implements TimeFormatter {
    /** {@inheritDoc} */
    @Override
    public final String format(Context context, long time, long interval) {
        // Integer division rounds toward zero: 119,999 ms gives 1, and any negative interval above
        // -60,000 ms gives 0.
        int minutes = (int) (interval / 60000L);

        // Zero and negative minutes both read as just now.
        if (minutes <= 0) {
            return context.getString(R.string.timestamp_format_just_now);
        } else if (minutes == 1) {
            return context.getString(R.string.timestamp_format_one_minute_ago);
        } else {
            return context.getString(R.string.timestamp_format_minutes_ago,
                    Integer.valueOf(minutes));
        }
    }
}
