/*
 * Disables four receivers in this package: time zone, network monitor, connectivity and boot. For
 * each one it sets the component's enabled state to disabled through PackageManager. DONT_KILL_APP
 * keeps the running process alive while the change is applied. The disabled state persists until
 * something sets it back, so these receivers stop getting their broadcasts.
 */
package com.app.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.app.AppLogger;

public final class ComponentDisabler {

	/***
	 * This function disables the broadcast receivers defined in the Manifest file when app has no credential.
	 */
	public static void disableReceivers(Context context) {
		ComponentName receiverTimeZone = new ComponentName(context, LocationTimeZoneChangedReceiver.class);
		ComponentName receiverNetConnectivity = new ComponentName(context, NetworkChangeMonitor.class);
		ComponentName receiverConnectivity = new ComponentName(context, ConnectivityChangeReceiver.class);
		ComponentName receiverBoot = new ComponentName(context, BootCompletedReceiver.class);
		PackageManager pm = context.getPackageManager();

		AppLogger.logInfo("AppKillingBroadcastReceiver disabling broadcast receivers");
		pm.setComponentEnabledSetting(receiverTimeZone, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(receiverNetConnectivity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(receiverConnectivity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		pm.setComponentEnabledSetting(receiverBoot, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

	}
}
