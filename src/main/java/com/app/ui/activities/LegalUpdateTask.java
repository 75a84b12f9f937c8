package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * The footer's back action (onShow) closes the screen.
 */
final class LegalUpdateTask extends SelectionCallbacks {
    final LegalActivity activity;

    LegalUpdateTask(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        this.activity.finish();
    }
}
