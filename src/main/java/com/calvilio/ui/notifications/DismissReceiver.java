/*
 * Receives the tray's notification-deleted broadcast and tells the owning NotificationTray to
 * empty its sources.
 */
package com.calvilio.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.AppLogger;

final class DismissReceiver extends BroadcastReceiver {
    final NotificationTray owner;

    DismissReceiver(NotificationTray tray) {
        this.owner = tray;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLogger.logInfo("Received broadcast about deleted notification: %s", intent);
        // Clears the items of every source, but this method itself does not refresh the tray.
        this.owner.suppressAlerts();
    }
}
