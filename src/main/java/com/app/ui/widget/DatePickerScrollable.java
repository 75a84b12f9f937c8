/*
 * A DatePicker that, on each touch-down, asks its parent not to intercept the gesture, so an
 * enclosing scrolling view leaves the picker's drags to the picker.
 */
package com.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.DatePicker;

public class DatePickerScrollable extends DatePicker {
	public DatePickerScrollable(Context context) {
		this(context, null);
	}

	public DatePickerScrollable(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.datePickerStyle);
	}

	public DatePickerScrollable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		// Returning false leaves the picker's own children to handle the event; only the parent is
		// told to stand back.
		return false;
	}
}
