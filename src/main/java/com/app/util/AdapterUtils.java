package com.app.util;

/** Defaults for list adapters. */
public final class AdapterUtils {
    private AdapterUtils() {
    }

    /** Adapters refresh on the main thread. */
    public static Scheduler defaultOptions() {
        return Environment2.getScheduler();
    }
}
