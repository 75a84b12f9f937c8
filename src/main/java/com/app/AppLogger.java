package com.app;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * File-backed logger. Entries at priority 3 (DEBUG) or above are appended to bbmui.txt under the
 * log directory, which rotates through at most three files. Nothing is written until setLogDir has
 * been called.
 */
public final class AppLogger {
    static BufferedWriter writer;
    private static String logDir;
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized writeLine.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS ", Locale.getDefault());
    /**
     * Running count of characters in the current log file, used to decide when to rotate.
     */
    static long fileSize = 0;

    /**
     * A failed mkdirs is not reported; later writes then hit an IOException and are dropped.
     */
    public static void setLogDir(String logsdir) {
        logDir = logsdir;
        new File(logsdir).mkdirs();
    }

    private static void logDefault(int prio, Throwable msg, Object combineFormat, Object[] extras) {
        logFormatted(prio, msg, combineFormat, extras, "com.rim.bbm.ui");
    }

    private static void logJsonMessage(Object json) {
        logFormatted(4, null, json, null, "com.rim.bbm.ui.json");
    }

    private static void logService(int prio, Throwable msg, Object combineFormat, Object[] extras) {
        logFormatted(prio, msg, combineFormat, extras, "com.rim.bbm.ui.servicelayer");
    }

    /**
     * Priority 2 and below is discarded here, so logVerbose, logPerformance and logServiceVerbose
     * never reach the file. When args are given, format must be a String or the cast throws
     * ClassCastException. A throwable's stack trace follows the message on its own line.
     */
    private static void logFormatted(int prio, Throwable msg, Object combineFormat, Object[] extras, String tag) {
        if (prio >= 3) {
            StringBuilder resultLog = new StringBuilder();
            if (combineFormat != null) {
                if (extras == null || extras.length <= 0) {
                    // Without args the format text is written verbatim, so a '%' in it needs no
                    // escaping.
                    resultLog.append(combineFormat == null ? "(null);" : combineFormat.toString());
                } else {
                    resultLog.append(String.format((String) combineFormat, extras));
                }
            }
            if (msg != null) {
                if (resultLog.length() > 0) {
                    resultLog.append("\n");
                }
                resultLog.append(Log.getStackTraceString(msg));
            }
            writeLine(prio, tag, resultLog.toString());
        }
    }

    /**
     * Synchronized because writer, fileSize and dateFormat are shared static state. An IOException
     * is swallowed so that logging never throws to callers.
     */
    private static synchronized void writeLine(int prio, String tag, String msg) {
        String str;
        try {
            if (logDir != null) {
                // Rotate the log files once the current one grows past the size limit.
                if (fileSize > 50000) {
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                    // The oldest file, bbmui.3.txt, is deleted, bbmui.2.txt becomes .3, and the
                    // current bbmui.txt becomes .2. The writer is closed first so the current file
                    // can be renamed.
                    new File(logFilePath(3)).delete();
                    for (int i = 2; i > 0; i--) {
                        new File(logFilePath(i)).renameTo(new File(logFilePath(i + 1)));
                    }
                }
                // After a rotation the writer is null, so bbmui.txt is reopened in append mode and
                // fileSize restarts from the file's length on disk.
                if (writer == null && logDir != null) {
                    String logFilePath = logFilePath(1);
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFilePath, true)));
                    fileSize = new File(logFilePath).length();
                }
                String date = dateFormat.format(new Date());
                switch (prio) {
                    case 2:
                        str = "VERBOSE ";
                        break;
                    case 3:
                        str = "DEBUG ";
                        break;
                    case 4:
                        str = "INFO  ";
                        break;
                    case 5:
                        str = "WARN  ";
                        break;
                    case 6:
                        str = "ERROR ";
                        break;
                    case 7:
                        str = "ASSERT ";
                        break;
                    default:
                        str = "BADPRI ";
                        break;
                }
                writer.write(date);
                writer.write(str);
                writer.write(tag);
                writer.write(" ");
                writer.write(msg);
                writer.newLine();
                writer.flush();
                // Counts characters, not bytes, plus 2 for the line end. For example, a 24-char
                // date, "INFO  " (6), the 24-char lifecycle tag and a 10-char message add 66.
                fileSize = date.length() + str.length() + tag.length() + msg.length() + 2 + fileSize;
            }
        } catch (IOException e) {
        }
    }

    private static String logFilePath(int i) {
        // i == 1 gives bbmui.txt; 2 and 3 give bbmui.2.txt and bbmui.3.txt.
        return logDir + "/bbmui" + (i == 1 ? "" : "." + i) + ".txt";
    }

    public static void logMessageDirection(boolean incoming, String msg) {
        if (incoming) {
            logJsonMessage((Object) ("Incoming: " + msg));
        } else {
            logJsonMessage((Object) ("Outgoing: " + msg));
        }
    }

    public static void logMemoryEvent(String event, Class classType) {
        Alaska.isMockEnabled();
        Alaska.getModel();
        logFormatted(3, null, "%s in %s", new String[]{event, classType.getName()}, "com.rim.bbm.ui.memory");
    }

    public static void logFreeMemory(Class classType, String details) {
        logFormatted(3, null, "%s in %s", new String[]{"available memory in bytes " + Runtime.getRuntime().freeMemory() + details, classType.getName()}, "com.rim.bbm.ui.memory");
    }

    public static void logTotalMemory(Class classType, String details) {
        logFormatted(3, null, "%s in %s", new String[]{"total memory in bytes " + Runtime.getRuntime().totalMemory() + details, classType.getName()}, "com.rim.bbm.ui.memory");
    }

    public static void logException(Throwable cause) {
        logError(cause);
    }

    public static void logError(Throwable cause) {
        logDefault(6, cause, null, null);
    }

    public static void logErrorMessage(Object format, Object... args) {
        logDefault(6, null, format, args);
    }

    public static void logErrorWithCause(Throwable cause, Object format, Object... args) {
        logDefault(6, cause, format, args);
    }

    public static void logWarning(Throwable cause) {
        logDefault(5, cause, null, null);
    }

    public static void logWarningMessage(Object format, Object... args) {
        logDefault(5, null, format, args);
    }

    public static void logWarningWithCause(Throwable cause, Object format, Object... args) {
        logDefault(5, cause, format, args);
    }

    public static void logInfoException(Throwable cause) {
        logDefault(4, cause, null, null);
    }

    public static void logInfo(Object format, Object... args) {
        logDefault(4, null, format, args);
    }

    public static void logDebug(Object format, Object... args) {
        logDefault(3, null, format, args);
    }

    public static void logVerbose(Object format, Object... args) {
        logDefault(2, null, format, args);
    }

    public static void logPerformance(String tag, String format) {
        logFormatted(2, null, "%s tag: %s timestamp: %d", new Object[]{tag, format, System.currentTimeMillis()}, "com.calvilio.performance");
    }

    public static void logGestureEvent(String event, Class classType) {
        Alaska.isMockEnabled();
        Alaska.getModel();
        logFormatted(4, null, "%s in %s", new String[]{event, classType.getName()}, "com.rim.bbm.ui.gesture");
    }

    public static void logMixpanelReport(JSONObject jsonReport, String token) {
        logFormatted(3, null, "Mixpanel report (Distinct id : %s): %s", new String[]{token, jsonReport.toString()}, "com.rim.bbm.ui.mixpanel");
    }

    public static void logLifecycleEvent(String event, Class clazz) {
        logFormatted(4, null, "%s in %s", new String[]{event, clazz.getName()}, "com.rim.bbm.ui.lifecycle");
    }

    public static void logServiceInfo(Object format, Object... args) {
        logService(4, null, format, args);
    }

    public static void logServiceVerbose(Object format, Object... args) {
        logService(2, null, format, args);
    }

    public static void logServiceErrorWithCause(Throwable cause, Object format, Object... args) {
        logService(6, cause, format, args);
    }

    /**
     * Returns "" for an empty object: names() is null then, and the resulting exception is caught.
     */
    public static String firstKey(JSONObject obj) {
        String first = "";
        try {
            return obj.names().getString(0);
        } catch (Exception e) {
            return first;
        }
    }
}
