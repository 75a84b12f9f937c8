/*
 * Applies freshly loaded channel details to the settings screen, but only while there are no
 * unsaved edits and the channel's state is YES.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.calvilio.request.ChannelDetails;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

import org.json.JSONArray;

final class ChannelSettingsRefreshTask extends BackgroundTask {
    final ChannelSettingsActivity activity;

    ChannelSettingsRefreshTask(ChannelSettingsActivity activity1) {
        super((byte) 0);
        activity = activity1;
    }

    @Override
    protected final void run() {
        try {
            if (!activity.settingsDirty && ((ChannelDetails) activity.settingsListener.get()).triState == TriState.YES) {
                // Office hours are parsed into a JSONArray only the first time, so later refreshes
                // keep the activity's existing array.
                if (activity.officeHours == null) {
                    activity.officeHours = new JSONArray(((ChannelDetails) activity.settingsListener.get()).officeHours);
                }
                ChannelSettingsActivity.applySettings(activity, (ChannelDetails) activity.settingsListener.get());
            }
        } catch (Exception ex) {
            AppLogger.logError(ex);
        }
    }
}
