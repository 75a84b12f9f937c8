package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * A click listener for the button that controls the
 * visibility of the emoticon panel for the a broadcast
 * chat activity.
 * 
 */
final class BroadcastEmoticonClickListener implements View.OnClickListener {

	/** The activity where emoticons are to be set as visible. */
	final BroadcastActivity activity;
	
	/**
	 * Constructor the sets up the emoticon click listener.
	 * 
	 * @param activity is the broadcast fragment activity.
	 */
	BroadcastEmoticonClickListener(final BroadcastActivity activity) {
		this.activity = activity;
	}

	/**
	 * Flips visibility from the current emoticonsVisible flag, so the flag must track the panel.
	 * The log line is tagged with BroadcastActivity.
	 */
	@Override
	public final void onClick(final View v) {
		
		AppLogger.logGestureEvent("mEmoticonButton Clicked", BroadcastActivity.class);
		
		if (this.activity.emoticonsVisible) {
			BroadcastActivity.setEmoticonsVisible(this.activity, false);
		} else {
			BroadcastActivity.setEmoticonsVisible(this.activity, true);
		}
	}
}
