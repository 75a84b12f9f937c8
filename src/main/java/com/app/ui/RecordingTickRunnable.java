package com.app.ui;

/**
 * Blinks the recording light every half second while a recording runs.
 */
final class RecordingTickRunnable implements Runnable {
    final QuickShareVoicenoteView view;

    RecordingTickRunnable(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!view.recording) {
            return;
        }
        view.recordingStatusIcon.setEnabled(!view.recordingStatusIcon.isEnabled());
        view.handler.postDelayed(this, 500);
    }
}
