/*
 * Only logs a failed connection of the activity's location client. This listener leaves
 * locationPending and every other activity field untouched.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

final class LocationConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener {
    final ConversationActivity activity;

    LocationConnectionFailedListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppLogger.logErrorMessage("Location client failed to connect", new Object[0]);
    }
}
