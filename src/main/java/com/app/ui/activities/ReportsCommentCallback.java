/*
 * Handles the answer to the flagged comments request. On success it marks comments loaded before
 * refreshing the adapter, because bindItem checks that flag, and then notifies the grid. On error
 * it shows the message as a long toast.
 */
package com.app.ui.activities;

import android.widget.Toast;

import com.app.ui.callback.ListElementsCallback;
import com.app.util.ActivityUtils;

final class ReportsCommentCallback extends ListElementsCallback {
	final ReportsSectionLoader owner;
	
	ReportsCommentCallback(ReportsSectionLoader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess() {
		ChannelReportsActivity.markCommentsLoaded(this.owner.activity);
		this.owner.activity.reportsAdapter.refresh();
		this.owner.activity.reportsAdapter.notifyDataSetChanged();
	}
	
	@Override
	public final void onError(final String message) {
		ActivityUtils.showToast(this.owner.activity, message, Toast.LENGTH_LONG);
	}
}
