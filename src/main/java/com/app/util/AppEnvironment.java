package com.app.util;

/** The scheduler of the app's main thread. */
public final class AppEnvironment {
    private AppEnvironment() {
    }

    public static Scheduler current() {
        return Environment2.getScheduler();
    }
}
