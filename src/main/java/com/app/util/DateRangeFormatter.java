package com.app.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Formats a date range where the system's range formatting is not available: each end formatted
 * with the flags, joined by a dash; one moment when both ends are equal.
 */
final class DateRangeFormatter {
    private DateRangeFormatter() {
    }

    static String formatRange(Context context, long startMillis, long endMillis, int flags) {
        String start = DateUtils.formatDateTime(context, startMillis, flags);
        if (startMillis == endMillis) {
            return start;
        }
        return start + " \u2013 " + DateUtils.formatDateTime(context, endMillis, flags);
    }
}
