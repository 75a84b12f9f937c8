package com.app.util;

import android.os.PowerManager;

/** Proximity control through the system's proximity wake lock, held from acquire until released. */
public final class WakeLockControl implements ProximityControl {
    private final PowerManager.WakeLock wakeLock;

    public WakeLockControl(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    @Override
    public final void acquire() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public final void release() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
