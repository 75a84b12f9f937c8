package com.app.util;

import android.os.PowerManager;

/** Proximity control through the system's proximity wake lock, held until released. */
public final class WakeLockControl implements ProximityControl {
    private final PowerManager.WakeLock wakeLock;

    public WakeLockControl(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
        wakeLock.acquire();
    }

    @Override
    public final void release() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
