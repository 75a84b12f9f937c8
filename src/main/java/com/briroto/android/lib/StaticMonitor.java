/*
 * Installs a single process-wide default handler for uncaught exceptions. It logs each crash to
 * the diagnostics manager that is attached at that moment, then passes the exception on to the
 * handler that was installed before it. attach replaces the current manager. detach clears it only
 * if that same manager is still attached.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Process-wide hook that reports uncaught exceptions to the attached diagnostics manager before
 * handing them on to the previous handler.
 */
class StaticMonitor implements Thread.UncaughtExceptionHandler
{
    public static synchronized void init()
    {
        // Only the first init installs the handler. Later calls change nothing, so the handler
        // never wraps itself.
        if (null == _instance)
        {
            _instance = new StaticMonitor(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(_instance);
        }
    }

    public static synchronized void attach(GDiagnosticsManager diagnostics)
    {
        _diagnostics = diagnostics;
    }

    public static synchronized void detach(GDiagnosticsManager diagnostics)
    {
        // Identity check, so a manager that detaches late does not remove a newer one attached
        // after it.
        if (_diagnostics == diagnostics)
        {
            _diagnostics = null;
        }
    }

    private StaticMonitor(Thread.UncaughtExceptionHandler previous)
    {
        _previous = previous;
    }

    public void uncaughtException(Thread thread, Throwable e)
    {
        // Reads the static field once into a local, because uncaughtException is not synchronized
        // and attach or detach may change the field between the check and the call.
        GDiagnosticsManager diagnostics = _diagnostics;
        if (null != diagnostics)
        {
            // Logs only String.valueOf of the exception, its class and message, without the stack
            // trace.
            diagnostics.logEvent(Helpers.staticString("crash"), Helpers.staticString("exception"), String.valueOf(e));
        }
        if (null != _previous)
        {
            _previous.uncaughtException(thread, e);
        }
    }

    private static StaticMonitor _instance;
    private static GDiagnosticsManager _diagnostics;
    private final Thread.UncaughtExceptionHandler _previous;
}
