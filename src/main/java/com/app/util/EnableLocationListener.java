/*
 * Right-button handler for LocationUtil.showEnableLocationDialog: it logs the tap, dismisses the
 * dialog, opens the system location-settings screen from the given activity, then forwards the
 * click to an optional extra listener.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.ConfirmDialog;

/**
 * Dismisses a {@link ConfirmDialog} and launches the Android Location Settings view.
 */
final class EnableLocationListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	final Activity activity;
    final View.OnClickListener listener;
	
	EnableLocationListener(ConfirmDialog dialog, Activity activity, View.OnClickListener listener) {
		this.dialog = dialog;
		this.activity = activity;
        this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		AppLogger.logGestureEvent("showEnableLocationDialog right button clicked", LocationUtil.class);
		dialog.dismiss();
        Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(enableLocationIntent);
        // The extra listener may be null; when present it receives the clicked view after the
        // settings screen has been requested.
        if (listener != null) {
        	listener.onClick(v);
        }
	}
}
