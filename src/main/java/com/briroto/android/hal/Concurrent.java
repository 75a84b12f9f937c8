package com.briroto.android.hal;

/**
 * Time and thread helpers.
 */
public class Concurrent
{
    /**
     * Wall-clock time in milliseconds.
     */
    public static long getTime()
    {
        return System.currentTimeMillis();
    }

    /**
     * How the platform keeps running when the app is not in front: 1 means posts happen only
     * when the system wakes the app, 2 means it keeps running fully. BrirotoService keeps the
     * process running on Android, so this is 2.
     */
    public static int getBackgroundMode()
    {
        return 2;
    }

    public static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }
}
