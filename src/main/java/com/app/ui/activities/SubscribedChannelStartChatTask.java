package com.app.ui.activities;

import android.widget.Toast;

import com.app.R;
import com.app.observable.BackgroundTask2;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

/**
 * A task that waits for the channel data and then
 * begins a chat for the subscribed channel.
 * 
 */
final class SubscribedChannelStartChatTask extends BackgroundTask2 {

	/** The activity that must load the channel data. */
	final ViewSubscribedChannelActivity activity;
	
	/**
	 * Constructor that is used to create the chat task.
	 * 
	 * @param activity that must load the channel data.
	 */
	SubscribedChannelStartChatTask(final ViewSubscribedChannelActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns false while the channel load state is MAYBE. It returns true even when the chat
	 * request fails, so a failure shows a toast and is not retried.
	 */
	@Override
	protected final boolean attempt() {
		
		boolean result = true;
		
		// Wait for channel load.
		if (this.activity.channel.get().triState == TriState.MAYBE) {
			result = false;
		} else {
			
			if (!ChannelUtils.requestChat(this.activity.channel.get(), this.activity)) {
				ActivityUtils.showToast(this.activity, this.activity.getString(R.string.start_chat_failed), Toast.LENGTH_SHORT);
			}
		}
		return result;
	}
}
