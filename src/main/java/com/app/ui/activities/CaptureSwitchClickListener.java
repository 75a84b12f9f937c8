package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Shown only when the barcode was opened from the scanner, so going back to it is the switch.
 */
final class CaptureSwitchClickListener implements View.OnClickListener {
	final ShowBarCodeActivity activity;

	CaptureSwitchClickListener(ShowBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppLogger.logGestureEvent("captureSwitchButton Clicked", ShowBarCodeActivity.class);
		activity.finish();
	}
}
