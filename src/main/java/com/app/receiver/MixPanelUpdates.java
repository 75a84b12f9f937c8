/*
 * On any broadcast, flushes the lifecycle tracker held by Alaska. It then stores the current
 * wall-clock time in milliseconds in the default shared preferences as the last upload time.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.Alaska;
import com.app.AppLogger;

public class MixPanelUpdates extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.logLifecycleEvent("onReceive", MixPanelUpdates.class);

        Alaska.getLifecycle().flush(context);

        // keep track of the timestamp of the last upload in shared preference
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("mixpanel_last_upload", System.currentTimeMillis());
        // apply() writes in the background, so onReceive is not blocked by disk I/O.
        editor.apply();
    }
}
