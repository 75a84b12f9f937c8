/*
 * A click anywhere on the bar's root starts voiceCallAction, which joins a running call or else
 * opens the contact.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class ContactClickListener implements View.OnClickListener {
	final ContactStatusActionBar owner;

	ContactClickListener(final ContactStatusActionBar owner) {
		this.owner = owner;
	}

	@Override public final void onClick(final View v) {
		AppLogger.logGestureEvent("ActionBar Clicked", ContactStatusActionBar.class);
		owner.voiceCallAction.start();
	}
}
