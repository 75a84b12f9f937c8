package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.util.StringUtils;

/**
 * A callback that sends messages when the user
 * clicks the send button on the keyboard. This
 * avoids having to use a click listener.
 * 
 */
final class ChannelPostEditorActionListener implements TextView.OnEditorActionListener {

	/** The activity that contains the text box. */
	final ViewChannelPostActivity activity;
	
	/**
	 * Constructor that is used to create the listener
	 * for the text view.
	 * 
	 * @param activity that contains the text box.
	 */
	ChannelPostEditorActionListener(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		boolean handled = false;
		
		// Only the IME send action is handled. It counts as handled even when the trimmed text is
		// blank, so the action is consumed with nothing sent.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			
        	final String text = this.activity.messageInput.getText().toString().trim();
        	
        	if(!StringUtils.isBlank(text)) {
        		ViewChannelPostActivity.sendComment(this.activity, text);
        	}
        	
        	handled = true;
        }
		
		return handled;
	}
}
