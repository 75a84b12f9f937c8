/*
 * Background task whose reload step only updates the reports grid's visibility through the
 * activity's static helper.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class ReportsReloadTask extends BackgroundTask {
	final ChannelReportsActivity activity;
	
	ReportsReloadTask(ChannelReportsActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}
	
	@Override
	protected final void reload() {
		ChannelReportsActivity.updateGridVisibility(this.activity);
	}
}
