/*
 * Logs each toggle and saves the switch's checked state as a boolean preference through the
 * settings screen.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

/**
 * Stores the switch state under "add_contact_on_tap".
 */
final class AddContactOnTapSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    AddContactOnTapSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("add contact on tap onCheckedChanged", SettingsActivity.class);
        // Each call overwrites the stored value, so toggling twice leaves the first state saved
        // again.
        this.activity.putBooleanPreference("add_contact_on_tap", isChecked);
    }
}
