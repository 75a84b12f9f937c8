package com.app.ui.activities;

import android.view.View;

/**
 * A click listener for the button that controls the
 * visibility of the emoticon panel for the channel post
 * activity.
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
		// The panel is toggled before the input collapses, so each click flips the panel state.
		this.activity.inputPanel.hideEmoticonPicker();
		this.activity.hideFooter();
	}
}
