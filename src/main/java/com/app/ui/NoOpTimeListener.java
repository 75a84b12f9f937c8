/*
 * Time change listener that ignores every event. ClampingTimeListener installs it while moving the
 * picker, so those moves are not handled a second time.
 */
package com.app.ui;

import android.widget.TimePicker;

final class NoOpTimeListener
    implements android.widget.TimePicker.OnTimeChangedListener
{

    @Override
    public final void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute)
    {
    }

    final DateTimePickerDialog dialog;

    NoOpTimeListener(DateTimePickerDialog datetimepickerdialog)
    {
        dialog = datetimepickerdialog;
    }
}
