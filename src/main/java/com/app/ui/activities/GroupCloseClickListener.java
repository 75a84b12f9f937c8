/*
 * Header's negative button on the group barcode screen: it logs the tap and finishes the activity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Close button of the group barcode screen.
 */
final class GroupCloseClickListener implements View.OnClickListener {
	final ShowGroupBarCodeActivity activity;

	GroupCloseClickListener(ShowGroupBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppLogger.logGestureEvent("headerActionBar Negative Button Clicked", ShowGroupBarCodeActivity.class);
		activity.finish();
	}
}
