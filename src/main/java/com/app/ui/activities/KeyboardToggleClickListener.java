/*
 * Toggles BroadcastActivity's soft keyboard on click. It reads the activity's keyboardVisible flag
 * and calls setKeyboardVisible with the opposite value.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class KeyboardToggleClickListener implements View.OnClickListener {
	final BroadcastActivity activity;

	KeyboardToggleClickListener(BroadcastActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		AppLogger.logGestureEvent("mKeyboardButton Clicked", BroadcastActivity.class);
		if(this.activity.keyboardVisible) {
			this.activity.setKeyboardVisible(false);
		} else {
			this.activity.setKeyboardVisible(true);
		}

	}
}
