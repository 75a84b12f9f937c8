/*
 * Each public method funnels into log, which formats the message, adds any stack trace, prints it
 * to logcat and then writes it to the log file if a path was set. Writes to the file are
 * serialized on the class lock, and a failed write turns file logging off until setLogFileBasePath
 * runs again.
 */
package com.garrobex.ids;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logger of the identity library: printf-style messages to logcat under the tag "IDS" and, once
 * setLogFileBasePath has run, appended to ids.log in that folder. t is the trace level.
 */
public final class Ln {
    private static final String TAG = "IDS";
    private static File logFile = null;

    private Ln() {}

    public static synchronized void setLogFileBasePath(String path) {
        File dir = new File(path);
        // If the folder cannot be created, the first write fails with an IOException and file
        // logging stops.
        dir.mkdirs();
        logFile = new File(dir, "ids.log");
    }

    public static void t(String format, Object... args) {
        log(Log.VERBOSE, null, format, args);
    }

    public static void d(String format, Object... args) {
        log(Log.DEBUG, null, format, args);
    }

    public static void i(String format, Object... args) {
        log(Log.INFO, null, format, args);
    }

    public static void i(Throwable t) {
        log(Log.INFO, t, "", new Object[0]);
    }

    public static void w(String format, Object... args) {
        log(Log.WARN, null, format, args);
    }

    public static void w(Throwable t, String format, Object... args) {
        log(Log.WARN, t, format, args);
    }

    public static void e(String format, Object... args) {
        log(Log.ERROR, null, format, args);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, t, "", new Object[0]);
    }

    public static void e(Throwable t, String format, Object... args) {
        log(Log.ERROR, t, format, args);
    }

    private static void log(int level, Throwable t, String format, Object[] args) {
        String message = format;
        // Formatting is skipped when there are no arguments, so a message holding '%' is logged as
        // written; Locale.US keeps numbers written the same on every device.
        if (args != null && args.length > 0) {
            try {
                message = String.format(Locale.US, format, args);
            } catch (RuntimeException e) {
                // a pattern that does not fit its arguments is logged as written
                message = format;
            }
        }
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(level, TAG, message);
        writeToFile(level, message);
    }

    private static synchronized void writeToFile(int level, String message) {
        if (logFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // Opened in append mode and closed after each line, so every entry is written out
            // before the next call.
            writer = new FileWriter(logFile, true);
            // The level letter is taken by position in the string: Log.WARN is 5, giving 'W';
            // values above 7 are clamped to the last letter.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + "VVVDIWEA".charAt(Math.min(level, 7)) + " " + message + "\n");
        } catch (IOException e) {
            logFile = null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
