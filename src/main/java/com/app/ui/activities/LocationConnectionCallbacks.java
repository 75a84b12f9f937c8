/*
 * Reacts to the activity's location client connecting. A share that was asked for earlier through
 * locationPending is carried out now, if location is enabled.
 */
package com.app.ui.activities;

import android.os.Bundle;

import com.app.AppLogger;
import com.app.util.LocationUtil;
import com.google.android.gms.common.GooglePlayServicesClient;

final class LocationConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {
    final ConversationActivity activity;

    LocationConnectionCallbacks(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onDisconnected() {
        AppLogger.logErrorMessage("Location client is disconnected", new Object[0]);
    }

    @Override
    public void onConnected(Bundle bundle) {
        AppLogger.logErrorMessage("Location client is connected", new Object[0]);
        if (this.activity.locationPending && LocationUtil.isLocationEnabled(this.activity)) {
            this.activity.shareLastLocation();
        } else {
            // If nothing is pending or location is still off, the flag is cleared, so a later
            // connect does not share unasked.
            this.activity.locationPending = false;
        }
    }
}
