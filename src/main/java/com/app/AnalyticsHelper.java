/*
 * A single shared instance counts actions and logs each one with its running count and
 * boot-relative time.
 */
package com.app;

import android.os.SystemClock;

/**
 * Counts the user's menu actions for the analytics log.
 */
public final class AnalyticsHelper {
    public static final AnalyticsHelper tracker = new AnalyticsHelper();

    private int actionCount;
    private long lastActionTime;

    private AnalyticsHelper() {
    }

    /**
     * Synchronized, so concurrent calls each log a distinct count.
     */
    public final synchronized void recordAction() {
        actionCount++;
        lastActionTime = SystemClock.elapsedRealtime();
        AppLogger.logInfo("user action %d at %d", actionCount, lastActionTime);
    }
}
