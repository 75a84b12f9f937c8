/*
 * When shown, schedules a background save only if the settings are dirty, then calls finish
 * straight after scheduling, without waiting for the save.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask2;
import com.app.ui.SelectionCallbacks;

final class ChannelSettingsCloseHandler extends SelectionCallbacks {
    final ChannelSettingsActivity activity;

    ChannelSettingsCloseHandler(ChannelSettingsActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public final void onShow() {
        if (activity.settingsDirty) {
            BackgroundTask2.schedule(new ChannelSettingsSaveCallback(this));
        }
        activity.finish();
    }
}
