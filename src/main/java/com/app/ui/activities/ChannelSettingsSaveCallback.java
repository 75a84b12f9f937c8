package com.app.ui.activities;

import com.calvilio.request.ChannelDetails;
import com.app.observable.BooleanCallback;
import com.app.util.TriState;

final class ChannelSettingsSaveCallback implements BooleanCallback {
    final ChannelSettingsCloseHandler parent;

    ChannelSettingsSaveCallback(ChannelSettingsCloseHandler handler) {
        super();
        parent = handler;
    }

    @Override
    public final boolean call() {
        // Returns false while the channel's existence is still MAYBE, so the save is not done yet.
        // Once it is YES or NO, saveSettings runs and true is returned.
        if (((ChannelDetails) parent.activity.settingsListener.get()).triState == TriState.MAYBE) {
            return false;
        }
        ChannelSettingsActivity.saveSettings(parent.activity, (ChannelDetails) parent.activity.settingsListener.get());
        return true;
    }
}
