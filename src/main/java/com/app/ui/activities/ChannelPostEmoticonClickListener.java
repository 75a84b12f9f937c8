package com.app.ui.activities;

import android.view.View;

/**
 * A click listener for the comment text field of the channel post
 * activity. A tap there hides the emoticon picker, and focus goes
 * back to the field. The panel's own emoticon button toggles the picker.
 * 
 */
final class ChannelPostEmoticonClickListener implements View.OnClickListener {

	/** The activity where emoticons are to be set as visible. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor the sets up the emoticon click listener.
	 * 
	 * @param activity is the channel post activity.
	 */
	ChannelPostEmoticonClickListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Hides the emoticon picker, then the footer.
		this.activity.inputPanel.hideEmoticonPicker();
		this.activity.hideFooter();
	}
}
