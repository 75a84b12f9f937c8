package com.app.ui;

import com.app.AppLogger;
import com.app.util.VoiceRecorderListener;

/**
 * A recorder that fails drops the recording as if the press had been released away from the
 * button.
 */
final class RecorderCallback implements VoiceRecorderListener {
    final QuickShareVoicenoteView view;

    RecorderCallback(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void onRecordingFailed() {
        AppLogger.logErrorMessage("Voice note recording failed");
        view.post(new RecordingResetRunnable(view));
    }
}
