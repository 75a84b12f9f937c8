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
		
		this.activity.channel = this.activity.dataService.getChannel(this.activity.getChannelUri());
		// Read-only unless the user subscribes to or owns the channel. The send and attach
		// listeners check this flag.
		this.activity.readOnly = !(this.activity.channel.isSubscriber || this.activity.channel.isOwner);
		
		// channelLoader may be null here, so each use of it is guarded.
		if (this.activity.commentAdapter != null) {
			this.activity.commentAdapter.setReplyBlocked(this.activity.readOnly);
		}
		
		// Views load when the channel status is YES, or whatever the status when read-only.
		if (this.activity.channel.triState == TriState.YES
				|| this.activity.readOnly) {
			
			ViewChannelPostActivity.showPreviewPost(this.activity);
			this.activity.setupCommentsView();
			
			// Broadcast channels get no input here: the keyboard is hidden, the emoticon panel is
			// toggled and hidden, and attach is disabled.
			if(this.activity.channel.readOnly) {
				ActivityUtils.hideKeyboard(this.activity);
				this.activity.inputPanel.hideEmoticonPanels();
				this.activity.inputPanel.setVisibility(View.GONE);
				this.activity.commentsButton.setClickable(false);
				
				if (this.activity.commentAdapter != null) {
					this.activity.commentAdapter.setReplyEnabled(!this.activity.channel.readOnly);
				}
			}
		}
	}

}
