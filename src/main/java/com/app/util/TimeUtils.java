/*
 * Turns millisecond timestamps into display strings and adjusts Calendar fields. The four format
 * methods differ only in which RelativeTimeFormatter they hand to the shared TimeUpdater instance,
 * which does the formatting. The remaining methods work directly on Calendar, and some of them
 * apply GMT.
 */
package com.app.util;

import android.content.Context;

import com.calvilio.util.timestamp.RelativeTimeFormatter;
import com.calvilio.util.timestamp.TimeUpdater;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Formatting of time.
 *
 */
public final class TimeUtils {

    public static String formatDateTime(Context context, long time) {
        RelativeTimeFormatter formatter = RelativeTimeFormatter.getDefault();
        TimeUpdater timeUpdater = TimeUpdater.getInstance();

        return timeUpdater.format(context, time, formatter);
    }

    public static String formatDateShort(Context context, long time) {
        RelativeTimeFormatter formatter = RelativeTimeFormatter.getDayWeek();
        TimeUpdater timeUpdater = TimeUpdater.getInstance();

        return timeUpdater.format(context, time, formatter);
    }

    public static String formatDateMedium(Context context, long timestamp) {
        RelativeTimeFormatter formatter = RelativeTimeFormatter.getTodayYesterday();
        TimeUpdater timeUpdater = TimeUpdater.getInstance();

        return timeUpdater.format(context, timestamp, formatter);
    }

    public static String formatDateLong(Context context, long time) {
        RelativeTimeFormatter formatter = RelativeTimeFormatter.getDay();
        TimeUpdater timeUpdater = TimeUpdater.getInstance();

        return timeUpdater.format(context, time, formatter);
    }

    public static long todayMidnightMillis() {
        Calendar calendar1 = Calendar.getInstance();
        // Year, month and day are read in the device zone and midnight is then built in GMT. Just
        // after local midnight in a zone ahead of GMT, the result is 00:00 GMT of the local date
        // even though GMT is still on the previous day.
        Calendar calendar2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar2.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The six-field set() leaves milliseconds at their current value, so they are cleared
        // separately.
        calendar2.set(Calendar.MILLISECOND, 0);
        return calendar2.getTimeInMillis();
    }


    public static Date withHourAndDay(Date date, boolean forceGMT, int hour, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (forceGMT) {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // A day of 0 or less keeps the date's own day; minutes, seconds and milliseconds are never
        // changed.
        if (day > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
        return calendar.getTime();
    }

    public static int dayOfMonthGmt(Date date) {
        TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        // The day is read in GMT, so an instant late in the evening in a zone behind GMT already
        // counts as the next day.
        GregorianCalendar calendar = new GregorianCalendar(gmtTimeZone);
        calendar.setTimeInMillis(date.getTime());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

}
