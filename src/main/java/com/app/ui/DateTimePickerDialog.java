/*
 * Dialog that lets the user pick a date, a time or both for a DateTimePickerView and writes the
 * result back to that view. DateTimePickerClickListener builds it, may set min and max dates, then
 * shows it. onCreate inflates the layout, applies the bounds, shows the pickers the mode asks for
 * and loads the view's current date into them. Cancel only closes the dialog; OK builds a Date
 * from the pickers and passes it to the view's setDate. Either button clears the view's
 * dialogShowing flag so a later tap can open a new dialog.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.AppLogger;
import com.app.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateTimePickerDialog extends android.app.Dialog
    implements android.view.View.OnClickListener
{

    /**
     * Fields first get defaults, then mode is overwritten with the argument. A null label falls
     * back to a string resource for the title.
     */
    public DateTimePickerDialog(DateTimePickerView datetimepickerview, Context context, int mode, String label)
    {
        super(context);
        timePicker = null;
        datePicker = null;
        this.mode = 0;
        // Both time listeners are built once here, so ClampingTimeListener can swap between the
        // same two instances on every change.
        hourListener = new ClampingTimeListener(this);
        minuteListener = new NoOpTimeListener(this);
        view = datetimepickerview;
        this.mode = mode;
        if (label != null)
        {
            title = label;
        } else
        {
            title = datetimepickerview.getResources().getString(R.string.group_events_eventdate);
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Buttons are matched by id. A click from any other view skips both branches and only
        // clears dialogShowing.
        if (view.getId() == cancelButton.getId())
        {
            AppLogger.logGestureEvent("Cancel Clicked", DateTimePickerView.class);
            cancel();
        } else
        if (view.getId() == okButton.getId())
        {
            AppLogger.logGestureEvent("Ok Clicked", DateTimePickerView.class);
            Calendar calendar = Calendar.getInstance();
            // Mode 1 is date only and is stored as midnight UTC, which onCreate reads back with a
            // UTC calendar as the same day; for example, picking 5 March gives 5 March 00:00:00
            // UTC. Every other mode takes the hour and minute from the time picker in the device
            // time zone.
            switch (mode)
            {
            case 1:
                calendar.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                break;
            default:
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour().intValue(), timePicker.getCurrentMinute().intValue(), 0);
                break;
            }
            // The dialog only hands the Date back; formatting and storing it is left to the view.
            this.view.setDate(calendar.getTime());
            dismiss();
        }
        // Reached for cancel, for OK and for any other view.
        this.view.dialogShowing = false;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(48);
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        // Moves the window down by the action bar height in pixels.
        layoutparams.y = getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        getWindow().setAttributes(layoutparams);
        setContentView(R.layout.dialog_datetime);
        timePicker = (TimePicker)findViewById(R.id.timePicker);
        datePicker = (DatePicker)findViewById(R.id.datePicker);
        cancelButton = (Button)findViewById(R.id.cancelButton);
        okButton = (Button)findViewById(R.id.okButton);
        // Bounds must be set before show(), which runs onCreate. A setMinDate or setMaxDate call
        // made later only affects the time clamping.
        if (maxDate != null)
            datePicker.setMaxDate(maxDate.getTime());
        if (minDate != null)
            datePicker.setMinDate(minDate.getTime());
        // The clamping listener is attached only when a bound exists, so an unbounded dialog lets
        // the time move freely.
        if (maxDate != null || minDate != null)
            timePicker.setOnTimeChangedListener(hourListener);
        // Follows the device's 12-hour or 24-hour setting.
        timePicker.setIs24HourView(Boolean.valueOf(DateFormat.is24HourFormat(getContext())));
        ((TextView)findViewById(R.id.dialog_title)).setText(title);
        // Mode 0 or any unknown value shows both pickers, mode 1 shows only the date picker and
        // mode 2 only the time picker.
        switch (mode)
        {
        case 0:
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            break;
        case 1:
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            break;
        case 2:
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
            break;
        default:
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            break;
        }
        // The view must already hold a date, because Calendar.setTime dereferences it.
        Date date = view.getDate();
        if (datePicker != null && timePicker != null)
        {
            Calendar calendar = Calendar.getInstance();
            // Read in UTC for mode 1, matching how onClick stores date-only values.
            if (1 == mode)
                calendar.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            calendar.setTime(date);
            int year = calendar.get(1);
            int month = calendar.get(2);
            int day = calendar.get(5);
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            // Both pickers are filled even when one is hidden. In mode 2, onClick still reads the
            // hidden date picker, so the view's original date is kept.
            datePicker.updateDate(year, month, day);
            timePicker.setCurrentHour(Integer.valueOf(hour));
            timePicker.setCurrentMinute(Integer.valueOf(minute));
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Back and outside touches do not dismiss the dialog, so only the two buttons close it and
        // reset dialogShowing.
        setCancelable(false);
    }

    public final void setMaxDate(Date date)
    {
        maxDate = date;
    }

    public final void setMinDate(Date date)
    {
        minDate = date;
    }

    final DateTimePickerView view;
    private TimePicker timePicker;
    private DatePicker datePicker;
    private int mode;
    private Button cancelButton;
    private Button okButton;
    /**
     * Package-visible so ClampingTimeListener can read the bounds; null means no bound on that
     * side.
     */
    Date maxDate;
    Date minDate;
    /**
     * Installed on the time picker between user changes; this is the listener that does the
     * clamping.
     */
    final android.widget.TimePicker.OnTimeChangedListener hourListener;
    /**
     * Installed only while a clamp is adjusting the picker, so those programmatic changes are
     * ignored.
     */
    final android.widget.TimePicker.OnTimeChangedListener minuteListener;
    private String title;
}
