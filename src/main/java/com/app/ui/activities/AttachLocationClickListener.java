/*
 * Shares the user's last location into the chat when location is on and the activity's location
 * client is connected. Otherwise it shows the enable-location dialog.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.LocationUtil;

final class AttachLocationClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    AttachLocationClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("quickshare attach location clicked", ConversationActivity.class);
        if (!LocationUtil.isLocationEnabled(this.activity) || !this.activity.locationClient.isConnected()) {
            // Confirming the dialog only sets locationPending. LocationConnectionCallbacks shares
            // the location later, once the client connects.
            LocationUtil.showEnableLocationDialog(this.activity, new LocationPermissionClickListener(this));
        } else {
            this.activity.shareLastLocation();
        }
    }
}
