package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.app.AppLogger;
import com.app.util.StringUtils;

/**
 * A callback for key events on the soft keyboard.
 * It submits the comment when enter is released.
 * 
 */
final class ChannelPostKeyListener implements View.OnKeyListener {

	/** The activity that contains the text box. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the listener
	 * for the text view.
	 * 
	 * @param activity that contains the text box.
	 */
	ChannelPostKeyListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	/**
	 * Sends only on enter release, so the down events of a held key send nothing. Blank text is
	 * skipped, and the event is never consumed.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		
		AppLogger.logGestureEvent("mOnKeyListener onKey", ViewChannelPostActivity.class);
		
		if(event.getAction() == KeyEvent.ACTION_UP) {
	        if(keyCode == KeyEvent.KEYCODE_ENTER) {
	        	
	        	final String text = this.activity.messageInput.getText().toString().trim();
	        	
	        	if(!StringUtils.isBlank(text)) {
	        		ViewChannelPostActivity.sendComment(this.activity, text);
	        	}
	        }
	    }
		
		return false;
	}
}
