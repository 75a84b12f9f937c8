/*
 * On any broadcast, without checking the action, sets the user profile's show-location-timezone
 * value to the profile's current can-share-location result.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.Alaska;
import com.app.AppLogger;

public class LocationTimeZoneChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		AppLogger.logLifecycleEvent("onReceive", LocationTimeZoneChangedReceiver.class);
		Alaska.getUserProfileManager().setShowLocationTimezone(Alaska.getUserProfileManager().canShareLocation(), context);
	}
}
