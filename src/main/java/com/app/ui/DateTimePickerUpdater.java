/*
 * Refreshes the picker's text field from its date, or empties it when no date is set, and then
 * invalidates the field so the new text is drawn.
 */
package com.app.ui;

final class DateTimePickerUpdater
    implements Runnable
{

    @Override
    public final void run()
    {
        if (picker.date != null)
            picker.dateText.setText(DateTimePickerView.access$900(picker, picker.date));
        else
            picker.dateText.setText("");
        picker.dateText.invalidate();
    }

    final DateTimePickerView picker;

    DateTimePickerUpdater(DateTimePickerView datetimepickerview)
    {
        picker = datetimepickerview;
    }
}
