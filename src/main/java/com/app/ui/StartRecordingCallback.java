package com.app.ui;

/**
 * Starts the recorder once the start sound is under way, unless the press already ended.
 */
final class StartRecordingCallback implements SoundCallback {
    final QuickShareVoicenoteView view;

    StartRecordingCallback(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void onComplete() {
        if (view.recording) {
            view.recorder.start();
        }
    }
}
