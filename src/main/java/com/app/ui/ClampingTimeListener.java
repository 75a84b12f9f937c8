/*
 * Keeps a TimePicker's time inside the owning dialog's min and max times whenever the user changes
 * it. It moves the hour and then the minute back to the nearest bound, comparing only hours and
 * minutes of the bound dates.
 */
package com.app.ui;

import android.widget.TimePicker;

final class ClampingTimeListener
    implements android.widget.TimePicker.OnTimeChangedListener
{

    // Keeps the picked time between the dialog's min and max times
    @Override
    public final void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute)
    {
        // Swaps in the dialog's no-op listener so the setCurrentHour and setCurrentMinute calls
        // below do not re-enter this method; the clamping listener is put back at the end.
        timepicker.setOnTimeChangedListener(dialog.minuteListener);
        int clampedMinute = minute;
        if (dialog.maxDate != null)
        {
            if (hourOfDay > dialog.maxDate.getHours())
                timepicker.setCurrentHour(Integer.valueOf(dialog.maxDate.getHours()));
            // Both checks use the hour the user picked. Example with max 14:30: 14:45 becomes
            // 14:30, while 15:10 has its hour set to 14 and keeps minute 10, because 10 is not
            // above 30.
            if (hourOfDay >= dialog.maxDate.getHours() && minute > dialog.maxDate.getMinutes())
                clampedMinute = dialog.maxDate.getMinutes();
        }
        if (dialog.minDate != null)
        {
            if (hourOfDay < dialog.minDate.getHours())
                timepicker.setCurrentHour(Integer.valueOf(dialog.minDate.getHours()));
            // Compares against the minute already clamped to the max bound. With min 09:15, 09:05
            // becomes 09:15.
            if (hourOfDay <= dialog.minDate.getHours() && clampedMinute < dialog.minDate.getMinutes())
                clampedMinute = dialog.minDate.getMinutes();
        }
        // The minute is written only when clamping changed it.
        if (clampedMinute != minute)
            timepicker.setCurrentMinute(Integer.valueOf(clampedMinute));
        timepicker.setOnTimeChangedListener(dialog.hourListener);
    }

    final DateTimePickerDialog dialog;

    ClampingTimeListener(DateTimePickerDialog datetimepickerdialog)
    {
        dialog = datetimepickerdialog;
    }
}
