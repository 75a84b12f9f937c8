package com.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Logs every activity lifecycle transition at INFO. Create and destroy also log free and total
 * heap, so memory can be compared across one activity's life.
 */
final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    final ActivityLifecycleRegistrar owner;

    ActivityLifecycleLogger(ActivityLifecycleRegistrar registrar) {
        this.owner = registrar;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The two memory lines are written before the lifecycle line, so each create or destroy
        // produces three entries in this order.
        AppLogger.logFreeMemory(activity.getClass(), "  onActivityCreated");
        AppLogger.logTotalMemory(activity.getClass(), "  onActivityCreated");
        AppLogger.logLifecycleEvent("onCreate", activity.getClass());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
        AppLogger.logLifecycleEvent("onStart", activity.getClass());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        AppLogger.logLifecycleEvent("onResume", activity.getClass());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        AppLogger.logLifecycleEvent("onPause", activity.getClass());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
        AppLogger.logLifecycleEvent("onStop", activity.getClass());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        AppLogger.logLifecycleEvent("onSaveInstanceState", activity.getClass());
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
        AppLogger.logFreeMemory(activity.getClass(), "  onActivityDestroyed");
        AppLogger.logTotalMemory(activity.getClass(), "  onActivityDestroyed");
        AppLogger.logLifecycleEvent("onDestroy", activity.getClass());
    }
}
