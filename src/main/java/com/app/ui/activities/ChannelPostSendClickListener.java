package com.app.ui.activities;

import android.view.View;

/**
 * A click listener for the post's hype button. It
 * either toggles the post's hype or shows the
 * read-only message.
 * 
 */
final class ChannelPostSendClickListener implements View.OnClickListener {
	
	/** The callback for the channel and post information. */
	final ViewChannelPostActivity activity;
	
	/**
	 * A click listener for the channel post's hype button.
	 * 
	 * @param activity for the post to hype.
	 */
	ChannelPostSendClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	/**
	 * In read-only or preview mode nothing is sent; only the read-only message is shown.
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
