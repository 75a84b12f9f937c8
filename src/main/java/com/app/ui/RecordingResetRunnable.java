package com.app.ui;

/**
 * Resets the voice note view on the UI thread, deleting the unusable file.
 */
final class RecordingResetRunnable implements Runnable {
    final QuickShareVoicenoteView view;

    RecordingResetRunnable(QuickShareVoicenoteView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.resetRecordingState(true);
    }
}
