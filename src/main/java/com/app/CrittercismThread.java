/*
 * Thread that calls Alaska.initCrashReporting off the caller's thread, then logs a message.
 */
package com.app;

final class CrittercismThread extends Thread
{    
    final Alaska mAlaska;

    CrittercismThread(Alaska alaska)
    {
        super();
        mAlaska = alaska;
    }

    @Override
    public final void run()
    {
        // With no Runnable given, Thread.run does nothing.
        super.run();
        Alaska alaska = mAlaska;
        Alaska.initCrashReporting();
        AppLogger.logInfo("Crittercism is not required");
    }
}
