/*
 * Handles the decline button of the geolocation dialog like the accept handler, except that
 * consent is stored as false, location reporting is turned off, and no provider check follows the
 * dismissal.
 */
package com.app.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.GeolocationDialog;

final class GeolocationDeclineListener implements View.OnClickListener {
    final GeolocationDialog dialog;
    final MainActivity activity;

    GeolocationDeclineListener(MainActivity activity, GeolocationDialog geolocationDialog) {
        this.activity = activity;
        this.dialog = geolocationDialog;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("setActionBarForFragment Dialog LeftButton Clicked", MainActivity.class);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.activity);
        SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
        boolean firstTime = this.dialog.isFirstTime();
        // As on accept, the first-time dialog records show_channels_geolocation as false, so that
        // flag is written the same way whichever button is pressed.
        if (firstTime) {
            sharedPrefEditor.putBoolean("show_channels_geolocation", false);
        }
        sharedPrefEditor.putBoolean("allow_geolocation_collect", false);
        sharedPrefEditor.apply();
        MainActivity.coreClient.setLocationReporting(false);
        this.dialog.dismiss();
    }
}
