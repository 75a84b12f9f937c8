package com.app.util;

import android.content.Context;
import android.text.format.DateUtils;

/** A time given in seconds since the epoch, as date and time of day. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String formatTime(Context context, long seconds) {
        return DateUtils.formatDateTime(context, seconds * 1000L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }
}
