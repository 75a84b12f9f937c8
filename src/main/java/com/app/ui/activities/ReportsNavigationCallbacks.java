/*
 * On the reports screen, showing the navigation acts as pressing back. Hiding and selecting do
 * nothing.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class ReportsNavigationCallbacks extends SelectionCallbacks {
	final ChannelReportsActivity activity;
	
	ReportsNavigationCallbacks(ChannelReportsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onShow() {
		this.activity.onBackPressed();
	}

	@Override
	public final void onHide() {
	}

	@Override
	public final void onSelected(final int item) {
	}
}
