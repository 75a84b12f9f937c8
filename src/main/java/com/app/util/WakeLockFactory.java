package com.app.util;

import android.os.PowerManager;

/** Wake locks of the app. */
public final class WakeLockFactory {
    private WakeLockFactory() {
    }

    /** The lock that turns the screen off near the user's face, or null where there is none. */
    public static PowerManager.WakeLock createProximityWakeLock(PowerManager powerManager) {
        if (powerManager == null || !powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            return null;
        }
        return powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "app:proximity");
    }
}
