package com.app.ui.activities;

import com.app.observable.BackgroundTask;

/**
 * Keeps the switches that mirror account settings (show location, show what I listen to, keep
 * chat history) in step with the profile manager.
 */
final class SettingsObserver extends BackgroundTask {
    final SettingsActivity activity;

    SettingsObserver(SettingsActivity settingsActivity) {
        super((byte) 0);
        this.activity = settingsActivity;
    }

    @Override
    protected final void run() {
        this.activity.showLocationSwitch.setChecked(this.activity.settings.canShareLocation());
        this.activity.showListeningSwitch.setChecked(this.activity.settings.getReceiveMusicUpdates());
        this.activity.chatHistorySwitch.setChecked(this.activity.settings.getKeepChatHistory());
    }
}
