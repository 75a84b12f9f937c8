package com.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.observable.BackgroundTask;
import com.app.util.GlobalData;
import com.app.util.TriState;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Mirrors the "locationReporting" global's enabled flag into the allow_geolocation_collect
 * preference, then starts or stops sampling.
 */
final class LocationConfigTask extends BackgroundTask {
    final LocationTracker tracker;

    LocationConfigTask(LocationTracker tracker) {
        super((byte) 0);
        this.tracker = tracker;
    }

    @Override // com.app.observable.BackgroundTask
    protected final void execute() {
        try {
            GlobalData config = this.tracker.settings.getGlobal("locationReporting");
            // Only a definite YES acts. Otherwise both the preference and the current sampling
            // stay as they are.
            if (config.state == TriState.YES) {
                JSONObject value = config.getJson().optJSONObject("value");
                // A missing "value" object or "enabled" key throws into the catch, so the
                // preference is left unchanged.
                boolean enabled = value.getBoolean("enabled");
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this.tracker.context).edit();
                pref.putBoolean("allow_geolocation_collect", enabled);
                pref.apply();
                if (enabled) {
                    LocationTracker tracker2 = this.tracker;
                    tracker2.sampleInterval = value.getString("sampleInterval");
                    LocationTracker locationTracker = this.tracker;
                    locationTracker.reset();
                    // reset cancelled the old Timer, and a cancelled Timer cannot schedule again.
                    locationTracker.timer = new Timer();
                    LocationSampleTask task = new LocationSampleTask(locationTracker);
                    // sampleInterval is in seconds: "60" runs every 60000 ms, starting at once. A
                    // non-numeric value, or one that is zero or negative, throws into the catch
                    // after reset has already stopped sampling.
                    long freq = Long.valueOf(locationTracker.sampleInterval).longValue() * 1000;
                    locationTracker.timer.schedule(task, 0L, freq);
                    return;
                }
                this.tracker.reset();
            }
        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
