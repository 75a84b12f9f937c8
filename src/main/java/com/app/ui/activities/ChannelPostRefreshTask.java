package com.app.ui.activities;

import com.app.observable.BackgroundTask;

/**
 * A task that updates the activity from the
 * state of its comment list.
 * 
 */
final class ChannelPostRefreshTask extends BackgroundTask {
	
	/** The activity that contains the slide menu. */
	final ViewChannelPostActivity activity;

	/**
	 * Constructor that is used to create the refresh
	 * channel post task.
	 * 
	 * @param activity contains the slide menu.
	 */
	ChannelPostRefreshTask(final ViewChannelPostActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the state of the post's comment list: loading wins over the loaded and error states.
	 */
	@Override
	protected final void update() {
		
		final boolean loaded = !this.activity.commentContext.hasError();
		
		// A pending load takes precedence.
		if (this.activity.commentContext.isPending()) {
			
			this.activity.showCommentsLoading();
			
		} else if (loaded) {
			
			this.activity.hideCommentsMessage();
		} else {
			
			this.activity.showCommentsError();
		}
	}
}
