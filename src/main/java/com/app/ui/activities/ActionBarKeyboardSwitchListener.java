/*
 * Logs each toggle of the settings switch and writes the new checked state straight into the
 * settings screen's boolean preferences.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

/**
 * Stores the switch state under "show_action_bar_with_keyboard_v2.0".
 */
final class ActionBarKeyboardSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    ActionBarKeyboardSwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("action bar with keyboard onCheckedChanged", SettingsActivity.class);
        // Each call overwrites the stored value with the new state, whether the switch was changed
        // by a tap or from code.
        this.activity.putBooleanPreference("show_action_bar_with_keyboard_v2.0", isChecked);
    }
}
