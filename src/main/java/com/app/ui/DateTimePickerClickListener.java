/*
 * Opens a DateTimePickerDialog when a DateTimePickerView is tapped, unless one is already showing.
 * The dialog gets the view's mode and label, plus any min and max dates the view holds. The click
 * is then passed on to the view's own click listener, if one is set.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class DateTimePickerClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // dialogShowing stops repeated taps from stacking dialogs. The dialog's onClick clears it
        // when either button is pressed.
        if (!dateTimePicker.dialogShowing)
        {
            AppLogger.logGestureEvent("dateTimePicker Clicked", DateTimePickerView.class);
            DateTimePickerDialog datetimepickerdialog = new DateTimePickerDialog(dateTimePicker, dateTimePicker.getContext(), dateTimePicker.getMode(), dateTimePicker.getLabel());
            if (dateTimePicker.minDate != null)
                datetimepickerdialog.setMinDate(dateTimePicker.minDate);
            if (dateTimePicker.maxDate != null)
                datetimepickerdialog.setMaxDate(dateTimePicker.maxDate);
            datetimepickerdialog.show();
            // Set only after show(), and only on the branch that opened a dialog.
            dateTimePicker.dialogShowing = true;
        }
        // Runs whether or not a dialog was opened by this tap.
        if (dateTimePicker.clickListener != null)
            dateTimePicker.clickListener.onClick(dateTimePicker);
    }

    final DateTimePickerView dateTimePicker;

    DateTimePickerClickListener(DateTimePickerView datetimepickerview)
    {
        dateTimePicker = datetimepickerview;
    }
}
