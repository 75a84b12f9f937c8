package com.app.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * All-day events are stored at midnight UTC of their day; these turn them into local dates.
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** The date as a calendar in UTC, where the day of an all-day event is read. */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar;
    }

    /**
     * For an all-day date, local midnight of the calendar's day moved by dayOffset days; otherwise
     * the date itself.
     */
    public static Date adjustDate(Date date, boolean allDay, int dayOffset, Calendar utcDay) {
        if (!allDay) {
            return date;
        }
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(utcDay.get(Calendar.YEAR), utcDay.get(Calendar.MONTH), utcDay.get(Calendar.DAY_OF_MONTH));
        local.add(Calendar.DAY_OF_MONTH, dayOffset);
        return local.getTime();
    }
}
