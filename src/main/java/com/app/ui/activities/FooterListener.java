package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * The settings footer has only the back action, which closes the screen.
 */
final class FooterListener extends SelectionCallbacks {
    final SettingsActivity activity;

    FooterListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onShow() {
        this.activity.finish();
    }
}
