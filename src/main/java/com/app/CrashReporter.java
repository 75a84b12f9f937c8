/*
 * Uncaught-exception handler that captures whatever default handler is installed when it is built,
 * so it must be constructed before it is set as the default.
 */
package com.app;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
   private final String tag;
   private final Thread.UncaughtExceptionHandler defaultHandler;

   public CrashReporter() {
      this("");
   }

   public CrashReporter(String tag) {
      this.tag = tag;
      // Captured once, so a handler installed later is not chained.
      this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
   }

   // Logs the exception, then hands it on to the previously installed handler.
   @Override
   public final void uncaughtException(Thread thread, Throwable throwable) {
      AppLogger.logError(throwable);
      if(this.defaultHandler != null) {
         this.defaultHandler.uncaughtException(thread, throwable);
      }

   }
}
