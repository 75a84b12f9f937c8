/*
 * Selection callbacks for ProfileDefaultIconActivity whose onShow finishes the activity; no other
 * callback is overridden.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class DefaultIconActionListener extends SelectionCallbacks {
    final ProfileDefaultIconActivity activity;

    DefaultIconActionListener(ProfileDefaultIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.finish();
    }
}
