package com.app.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Date range formatting with a fallback to the app's own formatter.
 *
 */
public final class DateRangeUtils extends DateUtils {

    // use the system's date formatter where supported, our own formatter otherwise
    public static String formatDateRange(Context context, long startMillis, int flags) {
        // Start and end are the same, so a single moment is formatted.
        return ActivityUtils.isSystemDateRangeSupported() ?
                DateUtils.formatDateRange(context, startMillis, startMillis, flags) :
                DateRangeFormatter.formatRange(context, startMillis, startMillis, flags);
    }

    public static String formatDateSpan(Context context, long startMillis, long endMillis) {
        // Both branches take the same flags value, so keep them in step.
        return ActivityUtils.isSystemDateRangeSupported() ?
                DateUtils.formatDateRange(context, startMillis, endMillis, 68097) :
                DateRangeFormatter.formatRange(context, startMillis, endMillis, 68097);
    }
}
