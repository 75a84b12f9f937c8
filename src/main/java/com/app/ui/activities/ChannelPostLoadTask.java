package com.app.ui.activities;

import android.content.Intent;

import com.app.observable.BooleanCallback;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

/**
 * A callback that runs until the channel has
 * loaded.
 * 
 */
final class ChannelPostLoadTask implements BooleanCallback {

	/** The activity that displays the channel information. */
	final ViewChannelPostActivity activity;
	
	/** The channel intent that contains additional data. */
	final Intent intent;
	
	/**
	 * Constructor that is used to create the channel
	 * load task class.
	 * 
	 * @param activity is the channel activity.
	 * @param intent contains additional channel data.
	 */
	ChannelPostLoadTask(final ViewChannelPostActivity activity, final Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	/**
	 * Returns false while the channel load state is MAYBE. The intent is handled only once the
	 * state has settled, so that it sees loaded channel data.
	 */
	@Override
	public final boolean call() {
		
		boolean loadResult = true;
		
		// The channel is fetched anew on every call, so menuItems holds the latest load state.
		this.activity.channel = this.activity.dataService.getChannel(this.activity.getChannelUri());
		
		if (this.activity.channel.triState == TriState.MAYBE) {
			loadResult = false;
		} else {
			ChannelUtils.sendImageRepost(this.intent, this.activity, this.activity.channel);
		}
		
		return loadResult;
	}
}
