package com.app.ui.activities;

import android.view.View;

/**
 * A click listener for the send button in the
 * edit text field. It either sends the post or
 * shows the read-only message.
 * 
 */
final class ChannelPostSendClickListener implements View.OnClickListener {
	
	/** The callback for the channel and post information. */
	final ViewChannelPostActivity activity;
	
	/**
	 * A click listener for the channel post send.
	 * 
	 * @param activity for the post to send.
	 */
	ChannelPostSendClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	/**
	 * In read-only mode nothing is posted; only the read-only message is shown.
	 */
	@Override
	public final void onClick(final View v) {
		
		if (!this.activity.previewMode && !this.activity.readOnly) {
			this.activity.toggleLike();
		} else {
			ViewChannelPostActivity.showJoinChannelToast(this.activity);
		}
	}
}
