package com.app.ui.activities;

import android.view.View;

/**
 * A click listener that opens the comments of the
 * channel post.
 * 
 */
final class ChannelPostCommentsClickListener implements View.OnClickListener {

	/** The activity that can load the comments. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the listener.
	 * 
	 * @param activity that can load the comments.
	 */
	ChannelPostCommentsClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Every click opens the comments, with no read-only check, unlike the send and attach
	 * listeners.
	 */
	@Override
	public final void onClick(final View v) {
		this.activity.loadComments();
	}
}
