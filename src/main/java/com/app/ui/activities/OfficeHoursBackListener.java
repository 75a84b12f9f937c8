/*
 * When shown, it applies the pending office hours changes and then closes the screen. applyChanges
 * runs first so edits are kept before finish.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class OfficeHoursBackListener extends SelectionCallbacks {
    OfficeHoursBackListener(final ChannelOfficeHoursSettingsActivity channelOfficeHoursSettingsActivity) {
        this.activity = channelOfficeHoursSettingsActivity;
    }

    @Override
    public void onShow() {
        activity.applyChanges();
        activity.finish();
    }

    final ChannelOfficeHoursSettingsActivity activity;
}
