/*
 * Turns the end of a chosen date range into NewListItemActivity's dueTime; the start date is
 * ignored.
 */
package com.app.ui.activities;

import com.app.ui.DateRangeListener;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

final class NewListItemDateListener implements DateRangeListener
{
    private final NewListItemActivity activity;

    NewListItemDateListener(final NewListItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDateRangeChanged(
            final Date start,
            final Date end)
    {
        final Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);

        // The year, month and day of the end date, read in the device's default time zone, are
        // copied into a GMT calendar with hour, minute and second set to zero. The stored day
        // therefore matches the day picked, whatever the device zone.
        final Calendar endGmtCal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        endGmtCal.set(
                endCal.get(Calendar.YEAR),
                endCal.get(Calendar.MONTH),
                endCal.get(Calendar.DATE),
                0, 0, 0);

        this.activity.dueTime = NewListItemActivity.toSeconds(endGmtCal.getTimeInMillis());
    }
}
