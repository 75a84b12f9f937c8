/*
 * Registers an ActivityLifecycleLogger with the application during construction. Lifecycle
 * callbacks start once an instance exists, and nothing here unregisters it.
 */
package com.app;

import android.app.Application;

public final class ActivityLifecycleRegistrar {
   private final Application application;
   private final Application.ActivityLifecycleCallbacks callbacks;

   public ActivityLifecycleRegistrar(Application application) {
      this.callbacks = new ActivityLifecycleLogger(this);
      this.application = application;
      this.application.registerActivityLifecycleCallbacks(this.callbacks);
   }
}
