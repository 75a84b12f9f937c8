/*
 * Horizontal layout holding one text view for the date, built in code. The constructor sets a
 * DateTimePickerClickListener on the view and posts a DateTimePickerUpdater. setDate and setMode
 * post another one, so the text is refreshed on the UI thread after each change. access$900
 * formats a date according to the current mode. Any other click listener is kept in clickListener
 * rather than replacing the internal one.
 */
package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows a date and/or time; a tap opens a DateTimePickerDialog to change it. Mode 0 is date and
 * time, 1 date only (kept in UTC), 2 time only.
 */
public class DateTimePickerView extends LinearLayout {

    final TextView dateText;
    Date date = new Date();
    Date minDate;
    Date maxDate;
    boolean dialogShowing;
    View.OnClickListener clickListener;
    private int mode;
    private String label;
    private DateRangeListener changeListener;

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dateText = new TextView(context);
        addView(dateText);
        if (attrs != null) {
            // The label comes from the tag's android:contentDescription attribute; when there are
            // no attributes it stays null.
            label = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "contentDescription");
        }
        setOnClickListener(new DateTimePickerClickListener(this));
        post(new DateTimePickerUpdater(this));
    }

    /** Formats a date for the current mode. */
    static String access$900(DateTimePickerView picker, Date date) {
        DateFormat format;
        switch (picker.mode) {
        // Date-only mode formats in UTC, so the day shown does not shift with the device's time
        // zone.
        case 1:
            format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            format.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            break;
        case 2:
            // Follows the device's 12 or 24 hour setting.
            format = android.text.format.DateFormat.getTimeFormat(picker.getContext());
            break;
        // Any mode other than 1 or 2, including the default 0, shows a medium date and a short
        // time.
        default:
            format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
            break;
        }
        return format.format(date);
    }

    public final Date getDate() {
        return date;
    }

    /** Shows the new date and tells the listener the old and the new one. */
    public final void setDate(Date newDate) {
        Date oldDate = date;
        date = newDate;
        post(new DateTimePickerUpdater(this));
        // The listener only hears real changes: there is no call when either date is null or when
        // both are equal, for example when the same instant is set twice.
        if (changeListener != null && oldDate != null && newDate != null && !oldDate.equals(newDate)) {
            changeListener.onDateRangeChanged(oldDate, newDate);
        }
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
        post(new DateTimePickerUpdater(this));
    }

    public final String getLabel() {
        return label;
    }

    public final void setMinDateTime(Date minDate) {
        this.minDate = minDate;
    }

    public final void setMaxDateTime(Date maxDate) {
        this.maxDate = maxDate;
    }

    public final void setOnDateTimePickerViewChangeListener(DateRangeListener listener) {
        this.changeListener = listener;
    }

    /** Also told of every tap, after the dialog is opened. */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the internal listener is attached to the view; any other listener is stored for the
        // internal one to call.
        if (listener instanceof DateTimePickerClickListener) {
            super.setOnClickListener(listener);
        } else {
            clickListener = listener;
        }
    }
}
