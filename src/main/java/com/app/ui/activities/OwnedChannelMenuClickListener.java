package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * A click listener for the bottom menu. It opens
 * the bottom menu of the owned channel activity.
 * 
 */
final class OwnedChannelMenuClickListener implements View.OnClickListener {
	
	/** The activity that contains the bottom menu. */
	final ViewOwnedChannelActivity activity;
	
	/**
	 * Constructor that creates the bottom menu listener.
	 * 
	 * @param activity that contains the bottom menu.
	 */
	OwnedChannelMenuClickListener(final ViewOwnedChannelActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Logs the gesture against the owned channel activity, then deletes the channel through the
	 * static helper.
	 */
	@Override
	public final void onClick(final View v) {

		AppLogger.logGestureEvent("Menu bottomItem Clicked", ViewOwnedChannelActivity.class);
		
		ViewOwnedChannelActivity.deleteChannel(this.activity);
	}
}
