/*
 * Handles flips of the mobile calls switch on the settings screen. Each change is logged as a
 * gesture and then written through the settings screen's boolean preference helper.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

/**
 * Stores the switch state under "allow_mobile_calls", which the voice call manager reads.
 */
final class MobileCallsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    MobileCallsSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("mobile calls onCheckedChanged", SettingsActivity.class);
        // Written on every change, so the stored value always matches the switch's last position.
        this.activity.putBooleanPreference("allow_mobile_calls", isChecked);
    }
}
