/*
 * Receives the outcome of a location request made while a progress dialog shows, and dismisses
 * that dialog on either outcome.
 */
package com.app.ui.activities;

import android.app.ProgressDialog;
import android.location.Location;

import com.app.R;
import com.app.util.ActivityUtils;
import com.app.util.LocationFetcher;

final class LocationCallback extends LocationFetcher {
    final ConversationActivity activity;
    final ProgressDialog progressDialog;

    LocationCallback(ConversationActivity activity2, ProgressDialog progressDialog2) {
        this.activity = activity2;
        this.progressDialog = progressDialog2;
    }

    @Override
    public final void onTimeout() {
        // On timeout no location reaches the activity, and the user sees a failure toast instead.
        this.progressDialog.dismiss();
        ActivityUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.location_service_failed));
    }

    @Override
    public final void onLocationFound(Location location) {
        // The location is handed over before the dialog closes.
        this.activity.handleLocation(location);
        this.progressDialog.dismiss();
    }
}
