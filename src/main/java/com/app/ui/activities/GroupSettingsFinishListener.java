/*
 * Selection callback that finishes the settings activity when onShow fires; the other callbacks
 * keep their inherited behaviour.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupSettingsFinishListener extends SelectionCallbacks {
    final GroupSettingsActivity activity;

    GroupSettingsFinishListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.finish();
    }
}
