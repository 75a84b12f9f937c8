/*
 * Loads the channel for the activity's channel uri from its api object.
 */
package com.app.ui.activities;

import com.app.observable.AsyncLoader;

final class ReportsDataLoader extends AsyncLoader {
	final ChannelReportsActivity activity;
	
	ReportsDataLoader(ChannelReportsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Object loadData() {
		return this.activity.api.getChannel(this.activity.getChannelUri());
	}
}
