package com.app.util;

import android.content.Context;
import android.text.format.DateUtils;

/** Dates as the system formats them, with DateUtils flags. */
public final class DateFormatUtils {
    private DateFormatUtils() {
    }

    public static String format(Context context, long millis, int flags) {
        return DateUtils.formatDateTime(context, millis, flags);
    }
}
