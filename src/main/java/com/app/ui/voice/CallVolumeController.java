/*
 * Lifecycle listener that keeps an activity's volume-control stream in step with the call state
 * through VolumeSyncTask, running the task from onResume until onPause.
 */
package com.app.ui.voice;

import android.app.Activity;

import com.app.observable.BackgroundTask;
import com.app.ui.activities.EmptyActivityListener;
import com.app.ui.activities.ListenableActivity;

public final class CallVolumeController extends EmptyActivityListener {
    Activity activity;
    private final BackgroundTask volumeSyncTask = new VolumeSyncTask(this);
    int savedVolumeStream;

    public CallVolumeController() {
    }

    @Override
    public final void onCreate(ListenableActivity listenableactivity) {
        activity = listenableactivity;
        // Captured at creation and restored by VolumeSyncTask for call states other than 2, 3 and
        // 4; onCreate must run before the task starts, because the task reads activity.
        savedVolumeStream = listenableactivity.getVolumeControlStream();
    }

    @Override
    public final void onPause() {
        volumeSyncTask.stop();
    }

    @Override
    public final void onResume(ListenableActivity listenableactivity) {
        volumeSyncTask.start();
    }
}
