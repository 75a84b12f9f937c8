package com.app.ui.activities;

import android.view.View;

import com.app.util.ChannelUtils;

/**
 * A click listener for the share button on a channel
 * post.
 *
 */
final class ChannelPostShareClickListener implements View.OnClickListener {

	/** The activity that contains the post. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the listener.
	 * 
	 * @param activity that contains the channel post.
	 */
	ChannelPostShareClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		// Starts picking the contacts to share the post with.
		ChannelUtils.sendChannelRequest(this.activity, this.activity.getChannelUri(), this.activity.postKey);
	}
}
