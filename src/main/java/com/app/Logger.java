package com.app;

/**
 * Short names for the app log (see {@link AppLogger}).
 */
public final class Logger {
    private Logger() {
    }

    public static void info(Object format, Object... args) {
        AppLogger.logInfo(format, args);
    }

    public static void warn(Object format, Object... args) {
        AppLogger.logWarningMessage(format, args);
    }

    public static void error(Throwable cause) {
        AppLogger.logError(cause);
    }

    public static void error(Object format, Object... args) {
        AppLogger.logErrorMessage(format, args);
    }

    /** Logs an action taken on a target, for example ("open", "Conversation"). */
    public static void event(String action, String target) {
        AppLogger.logInfo("event: %s %s", action, target);
    }

    public static void userAction(String action, Class screen) {
        AppLogger.logGestureEvent(action, screen);
    }

    public static void logGestureEvent(String action, Class screen) {
        AppLogger.logGestureEvent(action, screen);
    }
}
