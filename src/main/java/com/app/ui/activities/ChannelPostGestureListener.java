package com.app.ui.activities;

import android.view.MotionEvent;

import com.app.ui.TouchCallback;

/**
 * A gesture listener that detects motions on the
 * screen in a channel post activity. It controls
 * menu visibility based on touch events.
 * 
 */
final class ChannelPostGestureListener extends TouchCallback {

	/** The activity that contains the slide menu. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor the creates the gesture listener.
	 * 
	 * @param activity is the channel post activity.
	 */
	ChannelPostGestureListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onStart() {
		this.activity.hideFooter();
	}
	
	/**
	 * Sliding is disabled from finger down to finger up or cancel, so a touch here does not drag
	 * the slide menu.
	 */
	@Override
	public final void onTouchEvent(MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			this.activity.setSlidingEnabled(false);
		} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.activity.setSlidingEnabled(true);
		}
	}
}
