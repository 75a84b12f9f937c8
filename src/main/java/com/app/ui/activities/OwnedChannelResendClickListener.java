package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * A click listener for the channel resend button
 * that allows users to attempt to send a failed
 * post again.
 * 
 */
final class OwnedChannelResendClickListener implements View.OnClickListener {
	
	/** The activity that contains the pending posts. */
	final ViewOwnedChannelActivity activity;
	
	/**
	 * Constructor that creates the resend click listener.
	 * 
	 * @param activity that contains the pending posts.
	 */
	OwnedChannelResendClickListener(final ViewOwnedChannelActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Retrying goes through the activity's threadListener. The log line is tagged with the owned
	 * channel activity.
	 */
	@Override
	public final void onClick(final View v) {

		AppLogger.logGestureEvent("mResendButtonListener Clicked", ViewOwnedChannelActivity.class);
		
		this.activity.refreshTask.start();
	}
}
