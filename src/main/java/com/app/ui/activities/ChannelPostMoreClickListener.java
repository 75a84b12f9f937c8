package com.app.ui.activities;

import android.view.View;

import com.app.util.ChannelUtils;

/**
 * A click listener for the more button on a channel
 * post. It starts the report of the selected comment
 * and closes the comment menu.
 * 
 */
final class ChannelPostMoreClickListener implements View.OnClickListener {

	/** The activity that contains the post. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the listener.
	 * 
	 * @param activity that contains the channel post.
	 */
	ChannelPostMoreClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		
		// The report confirmation starts before the comment menu closes. selectedComment must be
		// set, because its ID is read here.
		ChannelUtils.confirmReportComment(this.activity, this.activity.getChannelUri(), this.activity.selectedComment.id, this.activity.postKey);
		
		this.activity.closeMenu();
	}
}
