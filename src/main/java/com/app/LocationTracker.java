package com.app;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask;

import java.util.Timer;

/**
 * Samples the device location on a Timer while location reporting is enabled. The listener reloads
 * that setting and restarts or stops sampling.
 */
public final class LocationTracker {
    String sampleInterval;
    Context context;
    long lastSampleTime = 0;
    Location lastLocation = null;
    Timer timer = new Timer();
    Handler handler;
    public final BackgroundTask monitor = new LocationConfigTask(this);
    UserProfileManager settings;

    public LocationTracker(UserProfileManager store, Context ctx) {
        this.settings = store;
        this.context = ctx;
        // Must be constructed on a thread with a Looper; sample results are posted back to that
        // thread.
        this.handler = new Handler(Looper.myLooper());
    }

    static Location lastKnownLocation(Context context, String provider) {
        Location lastKnown = null;
        LocationManager service = (LocationManager) context.getSystemService("location");
        new Criteria().setAccuracy(1);
        try {
            // Null when the provider has no fix. A SecurityException from a missing permission is
            // logged and also yields null.
            lastKnown = service.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            AppLogger.logErrorWithCause(e, "Can't get Last Known Location from Location Manager", new Object[0]);
        }
        return lastKnown;
    }

    final void reset() {
        // A cancelled Timer rejects new tasks, so a replacement Timer is needed before sampling
        // again.
        this.timer.cancel();
        this.timer.purge();
        this.lastSampleTime = 0;
        this.lastLocation = null;
    }
}
