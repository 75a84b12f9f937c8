package com.app.ui.activities;

import com.app.observable.BackgroundTask;

/**
 * A task that updates the activity from the
 * state of its menu listener.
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
	 * A pending change wins over the subscription state. It is consumed before it is applied, and
	 * in that pass neither the subscribed nor the unsubscribed view is shown.
	 */
	@Override
	protected final void update() {
		
		final boolean isSubscribed = this.activity.menuListener.isSubscribed();
		
		// A pending change takes precedence.
		if (this.activity.menuListener.hasPendingChange()) {
			
			this.activity.menuListener.consumePendingChange();
			this.activity.applyPendingChange();
			
		} else if (isSubscribed) {
			
			this.activity.showSubscribed();
		} else {
			
			this.activity.showUnsubscribed();
		}
	}
}
