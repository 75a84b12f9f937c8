/*
 * Only hides the soft keyboard for the activity of its AddChannelPostImageCallback owner.
 */
package com.app.ui.activities;

import com.app.util.ActivityUtils;

final class ReportsRefreshRunnable implements Runnable {
	final AddChannelPostImageCallback owner;
	
	ReportsRefreshRunnable(AddChannelPostImageCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		ActivityUtils.hideKeyboard(this.owner.activity);
	}
}
