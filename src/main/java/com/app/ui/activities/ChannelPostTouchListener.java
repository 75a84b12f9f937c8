package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.util.ActivityUtils;

/**
 * A listener for touches on the comment input. It
 * shows or hides the keyboard depending on the
 * emoticon panel.
 * 
 */
final class ChannelPostTouchListener implements View.OnTouchListener {

	/** The activity that contains the touch targets. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the listener
	 * for the text field.
	 * 
	 * @param activity that contains the text box.
	 */
	ChannelPostTouchListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	/**
	 * The keyboard follows the panel: hidden while it is open, shown otherwise. Returning false
	 * leaves the touch to the field itself.
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {

		this.activity.hideFooter();
		
		if(this.activity.inputPanel.isEmoticonPickerShown()) {
			ActivityUtils.hideKeyboard(this.activity);
		} else {
			ActivityUtils.showKeyboard(this.activity);
		}
		
		// Focus on the text input.
		this.activity.messageInput.requestFocus();
		
		return false;
	}
}
