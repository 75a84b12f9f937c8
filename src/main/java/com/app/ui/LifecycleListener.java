package com.app.ui;

import com.app.observable.BackgroundTask;

/**
 * While the voice note view is shown, the record button follows whether the host allows a voice
 * note now.
 */
final class LifecycleListener extends BackgroundTask {
    final QuickShareVoicenoteView view;

    LifecycleListener(QuickShareVoicenoteView view) {
        super((byte) 0);
        this.view = view;
    }

    @Override
    protected final void update() {
        view.touchEnabled = !view.recorder.started || view.recording;
    }
}
