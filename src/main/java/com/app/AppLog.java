package com.app;

/**
 * Short name for logging errors to the app log (see {@link AppLogger}).
 */
public final class AppLog {
    private AppLog() {
    }

    public static void error(Throwable cause) {
        AppLogger.logError(cause);
    }
}
