package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * Reloads the legal content each time onShow fires.
 */
final class LegalUpdateTask extends SelectionCallbacks {
    final LegalActivity activity;

    LegalUpdateTask(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        this.activity.refreshContent();
    }
}
