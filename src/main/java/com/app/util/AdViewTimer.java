/*
 * Tracks whether one ad view stays viewable long enough. Construction starts a ViewabilityCheck
 * that sets viewed and schedules timer. The Handler, bound to the constructing thread's looper,
 * brings the timer's expiry back to that thread.
 */
package com.app.util;

import android.os.Handler;
import android.view.View;

import com.app.observable.BackgroundTask;
import com.app.observable.Callback;

import java.util.Timer;

public final class AdViewTimer {

    final String adId;
    final BackgroundTask viewabilityCheck;
    Timer timer;
    boolean viewed = false;
    final Handler handler = new Handler();

    public AdViewTimer(String id, View view, ScrollPositionListener scrollTracker, Callback<Boolean> viewableCallback) {
        this.adId = id;
        this.viewabilityCheck = new ViewabilityCheck(this, viewableCallback, scrollTracker, view);
        this.viewabilityCheck.start();
    }
}
