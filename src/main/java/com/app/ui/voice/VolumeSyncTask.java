/*
 * Body of CallVolumeController's background task: each execution picks the volume-control stream
 * for the current call state and applies it to the activity only when it differs.
 */
package com.app.ui.voice;

import com.calvilio.call.VoiceCallManager;
import com.app.observable.BackgroundTask;

final class VolumeSyncTask extends BackgroundTask {
    final CallVolumeController controller;

    VolumeSyncTask(CallVolumeController callvolumecontroller) {
        super((byte) 0);
        controller = callvolumecontroller;
    }

    @Override
    protected final void execute() {
        int i = controller.savedVolumeStream;
        // In call states 2-4 the volume keys control stream 0 (the voice call stream).
        switch (VoiceCallManager.getInstance(controller.activity).getCallState()) {
            case 2:
            case 3:
            case 4:
                i = 0;
                break;

            default:
                // Any other state restores the stream saved in onCreate.
                i = controller.savedVolumeStream;
                break;
        }
        // Skips the call when the stream would not change.
        if (i != controller.activity.getVolumeControlStream()) {
            controller.activity.setVolumeControlStream(i);
        }
    }
}
