/*
 * Set on the briroto icon by ContactStatusUpdater on every refresh, and reaches the bar's context
 * and hook through updater.owner. Each click is logged before the support check.
 */
package com.app.ui;

import android.view.View;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.BrirotoManager;
import com.app.R;

/**
 * Where BrirotoManager is unsupported, shows a toast and stops. Otherwise forwards to
 * onBrirotoClick.
 */
final class BrirotoClickListener implements View.OnClickListener {
	final ContactStatusUpdater updater;
	
	BrirotoClickListener(final ContactStatusUpdater updater) {
		this.updater = updater;
	}
	
	@Override
	public final void onClick(final View v) {
		AppLogger.logGestureEvent("Briroto Clicked", ContactStatusActionBar.class);
		BrirotoManager.getInstance();
		
		if (!BrirotoManager.isSupported(updater.owner.context)) {
			// The toast text comes from the bar's own context, so it follows that context's
			// locale.
			Toast.makeText(updater.owner.context,
					updater.owner.context.getString(R.string.google_play_services_are_not_available),
					Toast.LENGTH_LONG).show();
			
			return;
		}
		
		final String contactId = updater.owner.contactId;
		updater.owner.onBrirotoClick();
	}
}
