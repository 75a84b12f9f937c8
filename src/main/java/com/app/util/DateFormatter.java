package com.app.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.app.Alaska;

/** Dates and date ranges as the system formats them; a null context means the app's. */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatDate(Context context, long millis, int flags) {
        return DateUtils.formatDateTime(context != null ? context : Alaska.getInstance(), millis, flags);
    }

    public static String formatRange(Context context, long startMillis, long endMillis) {
        return DateUtils.formatDateRange(context != null ? context : Alaska.getInstance(), startMillis, endMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
