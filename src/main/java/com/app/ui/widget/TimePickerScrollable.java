/*
 * A TimePicker that, on each touch-down, asks its parent not to intercept the gesture, so an
 * enclosing scrolling view does not take the picker's drags away.
 */
package com.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TimePicker;

public class TimePickerScrollable extends TimePicker {

	public TimePickerScrollable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TimePickerScrollable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimePickerScrollable(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		// Returning false keeps the picker's children handling the event; the request only stops
		// the parent from stealing it.
		return false;
	}
}
