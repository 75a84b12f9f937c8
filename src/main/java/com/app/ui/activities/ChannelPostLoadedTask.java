package com.app.ui.activities;

import android.view.View;

import com.app.observable.BackgroundTask;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

/**
 * A service task to load channel views for a post
 * after the loading has been successful.
 * 
 */
final class ChannelPostLoadedTask extends BackgroundTask {
	
	/** The activity with channel posts. */
	final ViewChannelPostActivity activity;

	/**
	 * Constructor that is used to create the loaded
	 * channel post task.
	 * 
	 * @param activity to finish loading views on.
	 */
	ChannelPostLoadedTask(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void update() {
		
		this.activity.menuItems = this.activity.dataStore.getChannel(this.activity.getChannelUri());
		// Read-only unless the user subscribes to or owns the channel. The send and attach
		// listeners check this flag.
		this.activity.readOnly = !(this.activity.menuItems.subscribed || this.activity.menuItems.owned);
		
		// channelLoader may be null here, so each use of it is guarded.
		if (this.activity.channelLoader != null) {
			this.activity.channelLoader.setReadOnly(this.activity.readOnly);
		}
		
		// Views load when the channel status is YES, or whatever the status when read-only.
		if (this.activity.menuItems.getStatus() == TriState.YES
				|| this.activity.readOnly) {
			
			this.activity.showPostViews();
			this.activity.loadChannelViews();
			
			// Broadcast channels get no input here: the keyboard is hidden, the emoticon panel is
			// toggled and hidden, and attach is disabled.
			if(this.activity.menuItems.broadcast) {
				ActivityUtils.hideKeyboard(this.activity);
				this.activity.emoticonPanel.toggle();
				this.activity.emoticonPanel.setVisibility(View.GONE);
				this.activity.attachButton.setClickable(false);
				
				if (this.activity.channelLoader != null) {
					this.activity.channelLoader.setOwner(this.activity.menuItems.broadcast);
				}
			}
		}
	}

}
