/*
 * Click handler for a confirm dialog. It opens the system location source settings for a result,
 * using request code 7, and then dismisses the dialog.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.dialogs.ConfirmDialog;

final class LocationSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;
    final ConfirmDialog dialog;

    LocationSettingsClickListener(MainActivity mainActivity, ConfirmDialog confirmDialog) {
        this.activity = mainActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 7);
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
        // Runs after the try block, so the dialog closes even when the launch throws and the
        // exception is only logged.
        this.dialog.dismiss();
    }
}
