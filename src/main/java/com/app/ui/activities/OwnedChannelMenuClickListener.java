package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * A click listener for the slide menu's bottom item,
 * Delete channel, of the owned channel activity.
 * 
 */
final class OwnedChannelMenuClickListener implements View.OnClickListener {
	
	/** The activity whose slide menu holds the bottom item. */
	final ViewOwnedChannelActivity activity;
	
	/**
	 * Constructor that creates the bottom item listener.
	 * 
	 * @param activity whose slide menu holds the bottom item.
	 */
	OwnedChannelMenuClickListener(final ViewOwnedChannelActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Logs the gesture against the owned channel activity, then asks the user to confirm the
	 * channel's deletion through the static helper.
	 */
	@Override
	public final void onClick(final View v) {

		AppLogger.logGestureEvent("Menu bottomItem Clicked", ViewOwnedChannelActivity.class);
		
		ViewOwnedChannelActivity.deleteChannel(this.activity);
	}
}
