/*
 * Handles a click on the emoticon button area of BroadcastActivity by logging the gesture and
 * hiding the soft keyboard; it changes no other state.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class EmoticonAreaClickListener implements View.OnClickListener {
	final BroadcastActivity activity;

	EmoticonAreaClickListener(BroadcastActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AppLogger.logGestureEvent("mEmoticonButtonArea Clicked", BroadcastActivity.class);
		ActivityUtils.hideKeyboard(this.activity);
	}
}
