/*
 * Handles the accept button of the geolocation dialog: it stores consent in the default shared
 * preferences, turns on location reporting in the core client, closes the dialog and then asks the
 * activity to check location providers.
 */
package com.app.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.GeolocationDialog;

final class GeolocationAcceptListener implements View.OnClickListener {
    final GeolocationDialog dialog;
    final MainActivity activity;

    GeolocationAcceptListener(MainActivity activity, GeolocationDialog geolocationDialog) {
        this.activity = activity;
        this.dialog = geolocationDialog;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("setActionBarForFragment Dialog RightButton Clicked", MainActivity.class);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.activity);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        boolean firstTime = this.dialog.isFirstTime();
        // Only the first-time dialog writes show_channels_geolocation as false; later dialogs
        // leave that flag unchanged.
        if (firstTime) {
            sharedPrefEditor.putBoolean("show_channels_geolocation", false);
        }
        sharedPrefEditor.putBoolean("allow_geolocation_collect", true);
        // apply() updates the in-memory preferences at once and writes them to disk
        // asynchronously.
        sharedPrefEditor.apply();
        MainActivity.coreClient.setLocationReporting(true);
        this.dialog.dismiss();
        this.activity.checkLocationProviders();
    }
}
