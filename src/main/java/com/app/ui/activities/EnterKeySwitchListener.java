/*
 * Writes the settings switch for showing the keyboard on entering a conversation. Each change is
 * logged, then written through the activity's boolean preference helper.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.AppLogger;

/**
 * Stores the switch state under "keyboard_always_show_on_enter_conversation".
 */
final class EnterKeySwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    EnterKeySwitchListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppLogger.logGestureEvent("keyboard on enter onCheckedChanged", SettingsActivity.class);
        // The new state is written as given, so switching back off stores false again.
        this.activity.putBooleanPreference("keyboard_always_show_on_enter_conversation", isChecked);
    }
}
