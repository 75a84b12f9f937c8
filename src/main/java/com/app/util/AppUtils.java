package com.app.util;

import com.app.AppLogger;

/**
 * The package name the app runs under, recorded by its screens and checked when one is created.
 */
public final class AppUtils {
    private static String packageName;

    private AppUtils() {
    }

    public static synchronized void setPackageName(String name) {
        packageName = name;
    }

    /** Logs when a screen runs under another package name than the one recorded. */
    public static synchronized void checkPackageName(String name) {
        if (packageName == null) {
            packageName = name;
        } else if (!packageName.equals(name)) {
            AppLogger.logWarningMessage("Package name %s differs from %s", name, packageName);
        }
    }
}
