package com.briroto.android.lib;

import android.util.Log;

import com.briroto.android.hal.DebugBase;
import com.briroto.android.hal.GContextHolder;

/**
 * Log of the library. Levels: 1 debug, 2 info, 3 notice, 4 warning, 5 error, 6 none; messages
 * below the debug level are dropped. The file level is kept for the config but nothing is
 * written to files.
 */
public class Debug extends DebugBase
{
    public static void init(GContextHolder context)
    {
        _context = context;
    }

    public static void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    public static void stop(GBrirotoPrivate briroto)
    {
        if (_briroto == briroto)
        {
            _briroto = null;
        }
    }

    public static void log(int level, String message)
    {
        if (level < _debugLevel)
        {
            return;
        }
        if (level >= 5)
        {
            Log.e(TAG, message);
        }
        else if (level == 4)
        {
            Log.w(TAG, message);
        }
        else if (level >= 2)
        {
            Log.i(TAG, message);
        }
        else
        {
            Log.d(TAG, message);
        }
    }

    public static void ex(Throwable e, boolean fatal)
    {
        Log.e(TAG, fatal ? "fatal exception" : "exception", e);
    }

    public static void dumpPackets(String data)
    {
        log(1, (null == data) ? "<no data>" : data);
    }

    public static int getLevel()
    {
        return _debugLevel;
    }

    public static int getDebugLoggingLevel()
    {
        return _debugLevel;
    }

    public static int getFileLoggingLevel()
    {
        return _fileLevel;
    }

    public static void overrideDebugLoggingLevel(int level)
    {
        _debugLevel = level;
    }

    public static void overrideFileLoggingLevel(int level)
    {
        _fileLevel = level;
    }

    public static void overrideLoggingLevels(int fileLevel, int debugLevel)
    {
        _fileLevel = fileLevel;
        _debugLevel = debugLevel;
    }

    /**
     * logUrl is where log files would be uploaded; this build keeps no log files.
     */
    public static void updateLevels(int fileLevel, int debugLevel, String logUrl)
    {
        overrideLoggingLevels(fileLevel, debugLevel);
    }

    /**
     * Name of the log file for the given time; null, as no log file is written.
     */
    public static String getLogFile(long time)
    {
        return null;
    }

    private static final String TAG = "Briroto";
    private static GContextHolder _context;
    private static GBrirotoPrivate _briroto;
    private static int _debugLevel = 3;
    private static int _fileLevel = 6;
}
